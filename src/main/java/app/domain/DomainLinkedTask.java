/*
 * A Step that makes the HTTP request in isSuccess and returns the outcome from getOutput, so
 * isSuccess must run first. Without a NullTask the step always succeeds and the output is the raw
 * HttpResponse. With one, a successful response is converted by the NullTask into a Result whose
 * data becomes the output; a failed response skips the conversion and makes the output null.
 */
package app.domain;

import app.log.LogRegistry;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.HttpRequest;
import com.lib.trans.event.http.HttpResponse;
import com.lib.trans.event.http.NullTask;
import com.lib.trans.event.http.Result;
import com.lib.trans.event.http.Step;

public class DomainLinkedTask extends Step {
    private static final String TAG = "DomainLinkedTask";

    private HttpRequest request;
    private NullTask executor;

    private Result<?> response;
    private HttpResponse requestResult;

    private EventParams.EventFeedback callback;

    public DomainLinkedTask(HttpRequest request) {
        this.request = request;
    }

    public DomainLinkedTask(HttpRequest request, NullTask executor, EventParams.EventFeedback callback) {
        this.request = request;
        this.executor = executor;
        this.callback = callback;
    }

    /**
     * Input is ignored; the request comes only from the constructor.
     */
    @Override
    public <Params> void setInput(Params params) {

    }

    @Override
    public boolean isSuccess() {
        LogRegistry.getLogger().debug(TAG, "DomainLinkedTask  doTasks");
        // Built without a progress listener, so a DOWNLOAD request uses the plain download call.
        DomainHttpTask task = new DomainHttpTask();
        requestResult = task.execute(request);

        if (executor == null) {
            return true;
        }

        response = new Result<>();

        // A failed request never reaches the NullTask; its code and message are kept in response,
        // whose code is not CODE_SUCCESS, so getOutput returns null.
        if (requestResult.getCode() != DomainCodes.CODE_SUCCESS) {

            response.code = requestResult.getCode();
            response.message = requestResult.getMessage();

            return false;
        }

        // The NullTask's Result replaces the placeholder, and its code alone decides whether
        // getOutput returns its data.
        response = executor.execute(requestResult);

        return true;
    }

    @Override
    public <TResult> TResult getOutput() {

        if (response == null) {
            LogRegistry.getLogger().debug(TAG, "result is null, mFreedBacK:" + callback);
        }

        if (executor == null){
            return (TResult) requestResult;
        }

        if (response.code == DomainCodes.CODE_SUCCESS) {
            return (TResult) response.data;
        }

        return null;
    }
}
