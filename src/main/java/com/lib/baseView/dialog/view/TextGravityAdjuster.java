package com.lib.baseView.dialog.view;

// Left-aligns multi-line content text and centers single-line text
class TextGravityAdjuster
implements Runnable {
    final DialogContentView contentView;

    TextGravityAdjuster(DialogContentView dialogContentView) {
        this.contentView = dialogContentView;
    }

    @Override
    public void run() {
        // getLineCount is 0 before layout, which is why this runs posted. Gravity 3 is left and 1
        // is horizontal centre.
        if (this.contentView.scrollBar.contentText.getLineCount() > 1) {
            this.contentView.scrollBar.contentText.setGravity(3);
            return;
        }
        this.contentView.scrollBar.contentText.setGravity(1);
    }
}
