/*
 * Runs one HTTP event on a pool thread. It sets the event status to 1 and sends the request
 * through HttpTask. A non-200 response becomes a failed Result, and a 200 response goes to the
 * event's parser task. Unless cancelled in the meantime, it sets status 2 and posts the data on
 * success or the message on failure to the main thread.
 */
package com.lib.trans.event.work;

import android.os.Handler;
import android.os.Looper;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.HttpResponse;
import com.lib.trans.event.http.HttpTask;
import com.lib.trans.event.http.ParamTask;
import com.lib.trans.event.http.Result;

public class DefaultWork implements Work {

    private static final String TAG = "DefaultWork";
    private static final int successCode = 200;

    private String eventId;

    private EventParams params;
    private long duration;
    private boolean cancelled = false;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public DefaultWork(EventParams params) {
        this.params = params;
        eventId = params.getEventId();
    }

    @Override
    public boolean cancel() {
        if (params != null) {
            // Status 2 is also what a completed run sets, so this field alone doesn't tell a
            // cancelled event from a completed one.
            params.setEventStatus(2);
        }
        cancelled = true;
        return true;
    }

    @Override
    public String getId() {
        return eventId;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        if (params != null) {
            params.setEventStatus(1);
        }
        HttpTask t = new HttpTask();
        HttpResponse response = t.execute(params.getHttpTaskParams());
        Result<?> result;
        // Example: a 404 gives a Result with code 404 and the server message, and an UPLOAD
        // request gives code 0 and a null message; both are reported as failures.
        if (response.getCode() != successCode) {
            result = new Result<Object>();
            result.code = response.getCode();
            result.message = response.getMessage();
        } else {
            // On a 200 response the parser decides the outcome: only a Result code of 200 delivers
            // data.
            ParamTask<HttpResponse, Result<?>> task = (ParamTask<HttpResponse, Result<?>>) params.getParserTask();
            result = task.execute(response);
        }
        // Covers both the request and parsing, and is recorded even when the work was cancelled.
        duration = System.currentTimeMillis() - start;
        if (cancelled) {  // cancel by external
            return;
        }
        params.setEventStatus(2);
        if (successCode == result.code) {
            mainHandler.post(new FeedbackRunnable(params, true, result.data));
        } else {
            mainHandler.post(new FeedbackRunnable(params, false, result.message));
        }
    }
}
