/*
 * Hides its CustomToast when run; ShowRunnable posts it after the display duration.
 */
package com.lib.baseView.toast;

class HideRunnable implements Runnable {

    final CustomToast owner;

    HideRunnable(CustomToast owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hide();
    }
}
