/*
 * Handles clicks on the three dialog buttons. The clicked button's stored Message is copied with
 * Message.obtain and sent, so the original stays usable for the next click; then a message with
 * what 1 and the dialog goes to the same handler, which dismisses it after the listener has run,
 * on every click.
 */
package com.lib.baseView.alert;

import android.os.Message;
import android.view.View;

class ClickHandler implements View.OnClickListener {
    final AlertController controller;

    ClickHandler(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        Message m = null;
        if (view == controller.rootLayout.firstButton && controller.positiveMessage != null) {
            m = Message.obtain(controller.positiveMessage);
        } else if (view == controller.rootLayout.secondButton && controller.negativeMessage != null) {
            m = Message.obtain(controller.negativeMessage);
        } else if (view == controller.rootLayout.thirdButton && controller.neutralMessage != null) {
            m = Message.obtain(controller.neutralMessage);
        }

        if (m != null) {
            m.sendToTarget();
        }

        // Post a message so we dismiss after the above handlers are executed
        controller.handler.obtainMessage(1, controller.dialog).sendToTarget();

    }
}
