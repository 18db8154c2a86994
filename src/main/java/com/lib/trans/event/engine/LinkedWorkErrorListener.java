/*
 * Error callback for linked EventTask work: it logs the error message, or a fixed text when there
 * is none, then reports failure to the event's feedback with null data and marks the event
 * finished.
 */
package com.lib.trans.event.engine;

import android.text.TextUtils;
import android.util.Log;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.bus.TaskResult;

class LinkedWorkErrorListener implements TaskResult.ErrorCallback {
    final TaskPoolEngine engine;
    final EventParams params;

    LinkedWorkErrorListener(TaskPoolEngine taskpoolengine, EventParams eventparams) {
        engine = taskpoolengine;
        params = eventparams;
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("TaskPoolEngine", null != throwable && !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage()
                : "LinkedWork error...");
        // Without params or feedback, nothing is reported and the event status stays as it was.
        if (null == params || null == params.getFeedback()) {
            return;
        } else {
            params.getFeedback().onFeedback(params.getType(), "Task error........", false, null);
            params.setEventStatus(EventParams.EventFeedback.STATUS_FINISHED);
        }
    }
}
