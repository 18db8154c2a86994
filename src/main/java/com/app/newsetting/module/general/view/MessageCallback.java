/*
 * Turns a delayed Handler message with what 1 and a URL into a network-monitor request whose
 * result goes to the checker's eventListener. NetworkChecker.sendRequest posts these messages.
 */
package com.app.newsetting.module.general.view;

import android.os.Handler;
import android.os.Message;

import com.app.newsetting.http.SettingHttpRequests;

class MessageCallback implements Handler.Callback {

    private final NetworkChecker checker;

    MessageCallback(NetworkChecker checker) {
        this.checker = checker;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (1 == message.what && message.obj != null) {
            String url = (String) message.obj;
            SettingHttpRequests.requestNetMonitor(url, this.checker.eventListener);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
