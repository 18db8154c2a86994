package com.lib.baseView.alert;

/**
 * Creates and shows the dialog of a builder.
 */
class ShowDialogTask implements Runnable {
    final AnimatedDialog.Builder builder;

    ShowDialogTask(AnimatedDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        // This runs on the main looper, so the views are built and shown on the UI thread.
        builder.create().show();
    }
}
