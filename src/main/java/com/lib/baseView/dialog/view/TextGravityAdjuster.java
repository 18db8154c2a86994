package com.lib.baseView.dialog.view;

import android.view.Gravity;

// Left-aligns multi-line content text and centers single-line text
class TextGravityAdjuster
implements Runnable {
    final DialogContentView contentView;

    TextGravityAdjuster(DialogContentView dialogContentView) {
        this.contentView = dialogContentView;
    }

    @Override
    public void run() {
        // getLineCount is 0 before layout, which is why this runs posted.
        if (this.contentView.scrollBar.contentText.getLineCount() > 1) {
            this.contentView.scrollBar.contentText.setGravity(Gravity.LEFT);
            return;
        }
        this.contentView.scrollBar.contentText.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
