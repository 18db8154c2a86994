package com.app.sub.manager;

import android.view.View;

import com.app.sub.util.SubjectCallbacks;

class ScrollAnimator implements SubjectCallbacks.ContentScrollListener {
    final SubjectViewManager owner;

    ScrollAnimator(SubjectViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void onContentScroll(int dir, int state, int duration) {
        // Only direction 1 with state 1 hides the button and dims the mask to 0.7. Only direction
        // 2 with state 0 restores both. Any other pair does nothing.
        if (dir == 1) {
            // 隐藏收藏按钮，显示遮罩
            if (state == 1) {
                ((View) owner.collectButton).setVisibility(View.INVISIBLE);
                owner.bgMaskView.animate().alpha(0.7f).setDuration(duration).start();
            }
        } else if (dir == 2) {
            // 显示收藏按钮，隐藏遮罩
            if (state == 0) {
                ((View) owner.collectButton).setVisibility(View.VISIBLE);
                owner.bgMaskView.animate().alpha(0.0f).setDuration(duration).start();
            }
        }
    }
}
