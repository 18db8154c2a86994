/*
 * Runs the steps of one EventParams as a chain and reports the outcome through its feedback.
 * doInBackground feeds each step the previous step's output, and onPostExecute later sends the
 * last output together with the success flag, which is kept in a field between the two calls.
 */
package com.lib.trans.event;

import com.lib.trans.event.bus.Task;
import com.lib.trans.event.bus.TaskResult;
import com.lib.trans.event.http.Step;

import java.util.List;

/**
 * 事件任务
 * 
 */
public class EventTask extends Task<EventParams, Object> {
    private EventParams params;
    private boolean succeeded = false;

    public EventTask(TaskResult.ErrorCallback errorCallback) {
        super(errorCallback);
    }

    @Override
    public EventParams getParams() {
        return params;
    }

    @Override
    public void setParams(EventParams params) {
        this.params = params;
    }

    @Override
    public Object doInBackground() {
        if (null != params) {
            params.setEventStatus(EventParams.EventFeedback.STATUS_STARTED);
        }
        // Example: with steps A, B and C where B fails, A gets the inputs, B gets A's output, C
        // never runs, and B's output is returned with succeeded false; an empty list returns null
        // with succeeded false.
        List<Step> originalTasks = params.getTasks();
        Object inputs = params.getInputs();
        Object output = null;
        for (int i = 0; i < originalTasks.size(); i++) {
            Step step = originalTasks.get(i);
            if(i > 0){
                step.setInput(output);
            }else{
                step.setInput(inputs);
            }
            succeeded = step.isSuccess();
            output = step.getOutput();
            if (!succeeded) {
                break;
            }
        }
        return output;
    }

    @Override
    public String getId() {
        return params.getEventId();
    }

    @Override
    public void onPostExecute(Object output) {
        if (isCancelled()) {
            if (null != params) {
                params.setEventStatus(EventParams.EventFeedback.STATUS_FINISHED);
            }
            return;
        }
        if(null == params.getFeedback()){
            return;
        }
        params.getFeedback().onFeedback(params.getType(), "", succeeded, output);
        params.setEventStatus(EventParams.EventFeedback.STATUS_FINISHED);
    }

    /**
     * Each call also marks the event finished, so the dispatcher's cancellation check sets
     * STATUS_FINISHED even before feedback is sent.
     */
    @Override
    public boolean isCancelled() {
        if (null != params) {
            params.setEventStatus(EventParams.EventFeedback.STATUS_FINISHED);
        }
        return super.isCancelled();
    }
}
