/*
 * An event feedback that ignores every callback; it only holds the LauncherInitHelper it was built
 * with.
 */
package app.launcher.homedata;

import com.lib.trans.event.EventParams;

class EmptyEventCallback implements EventParams.EventFeedback {

    final LauncherInitHelper initHelper;

    EmptyEventCallback(LauncherInitHelper helper) {
        this.initHelper = helper;
    }

    @Override
    public <T> void onFeedback(final int eventId, final String eventName, final boolean success, T obj) {

    }
}
