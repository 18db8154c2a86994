package com.app.sub.manager;

import android.view.View;

import com.app.sub.util.SubjectCallbacks;

class ScrollAnimator implements SubjectCallbacks.ContentScrollListener {
    final SubjectViewManager owner;

    ScrollAnimator(SubjectViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void onContentScroll(int direction, int rowIndex, int duration) {
        // Only direction 1 with rowIndex 1 hides the button and dims the mask to 0.7. Only
        // direction 2 with rowIndex 0 restores both. Any other pair does nothing.
        if (direction == 1) {
            // 隐藏收藏按钮，显示遮罩
            if (rowIndex == 1) {
                ((View) owner.collectButton).setVisibility(View.INVISIBLE);
                owner.bgMaskView.animate().alpha(0.7f).setDuration(duration).start();
            }
        } else if (direction == 2) {
            // 显示收藏按钮，隐藏遮罩
            if (rowIndex == 0) {
                ((View) owner.collectButton).setVisibility(View.VISIBLE);
                owner.bgMaskView.animate().alpha(0.0f).setDuration(duration).start();
            }
        }
    }
}
