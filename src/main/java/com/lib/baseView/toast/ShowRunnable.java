/*
 * Shows the toast on the main handler. It builds the view on first use, sets the current message,
 * displays it, and schedules the hide.
 */
package com.lib.baseView.toast;

import com.lib.view.widget.popup.TopWindowHelper;

class ShowRunnable implements Runnable {

    final CustomToast owner;

    ShowRunnable(CustomToast owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.textView == null) {
            owner.createView();
        }
        owner.textView.setText(owner.message);
        TopWindowHelper.showNormal(owner.activity, owner.textView, 0);

        // Only DURATION_SHORT gives 2000 ms; DURATION_LONG or any other value gives 4500 ms.
        int duration = owner.duration == CustomToast.DURATION_SHORT ? 2000 : 4500;
        // Removing the pending hide first restarts the timer when the toast is shown again while
        // still visible.
        owner.handler.removeCallbacks(owner.hideRunnable);
        owner.handler.postDelayed(owner.hideRunnable, duration);
    }
}
