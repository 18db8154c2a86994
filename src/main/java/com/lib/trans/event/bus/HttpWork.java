/*
 * Task that performs one HTTP request from an event and turns the response into a Result for
 * feedback. doInBackground runs the request: a non-200 code yields a Result holding only that code
 * and message, while a 200 response is handed to the event's parser task. onPostExecute then
 * reports to the feedback on the dispatcher's thread.
 */
package com.lib.trans.event.bus;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.HttpResponse;
import com.lib.trans.event.http.HttpTask;
import com.lib.trans.event.http.ParamTask;
import com.lib.trans.event.http.Result;

public class HttpWork extends Task<EventParams, Result<?>> {
    private static final String TAG = "MultiWork";
    private static final int HTTP_OK = 200;
    private EventParams params;

    public HttpWork(TaskResult.ErrorCallback errorCallback) {
        super(errorCallback);
    }

    @Override
    public String getId() {
        return params.getEventId();
    }

    @Override
    public boolean isCancelled() {
        if (null != params) {
            params.setEventStatus(EventParams.EventFeedback.STATUS_FINISHED);
        }
        return super.isCancelled();
    }

    @Override
    public void setParams(EventParams params) {
        this.params = params;
    }

    @Override
    public EventParams getParams() {
        return params;
    }

    @Override
    protected Result<?> doInBackground() {
        if (null != params) {
            params.setEventStatus(EventParams.EventFeedback.STATUS_STARTED);
        }
        HttpTask httpTask = new HttpTask();
        HttpResponse response = httpTask.execute(params.getHttpTaskParams());
        Result<?> result = null;
        if(response.getCode() != HTTP_OK) {
            result = new Result<Object>();
            result.code = response.getCode();
            result.message = response.getMessage();
        }else{
            // The parser must be a ParamTask from HttpResponse to Result, or this cast throws
            // ClassCastException.
            ParamTask<HttpResponse, Result<?>> parserTask = (ParamTask<HttpResponse, Result<?>>) params.getParserTask();
            result = parserTask.execute(response);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result<?> result) {
        if (isCancelled()) {
            if (null != params) {
                params.setEventStatus(EventParams.EventFeedback.STATUS_FINISHED);
            }
            return;
        }
        if (null == params.getFeedback()) {
            return;
        }
        // Success is judged by the Result's own code, so a parser's Result must carry 200 for the
        // feedback to report success with the message "success".
        if (HTTP_OK == result.code) {
            params.getFeedback().onFeedback(params.getType(), "success", true, result.data);
        } else {
            params.getFeedback().onFeedback(params.getType(), result.message, false, result.data);
        }
        params.setEventStatus(EventParams.EventFeedback.STATUS_FINISHED);
    }
}
