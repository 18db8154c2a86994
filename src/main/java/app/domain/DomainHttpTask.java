/*
 * Adapts the retrying DomainClient to the HttpTask contract. execute keeps the request, builds an
 * executor for it, wraps the URL in a RequestInfo and runs a new DomainClient. DomainClient calls
 * DomainTaskCallback before its execute returns, so the callback has already stored the
 * HttpResponse in result when this method returns it.
 */
package app.domain;

import app.net.http.HttpApi;
import app.log.LogRegistry;
import com.lib.trans.event.http.HttpRequest;
import com.lib.trans.event.http.HttpResponse;
import com.lib.trans.event.http.HttpTask;

public class DomainHttpTask extends HttpTask {
    private static final String TAG = "DomainHttpTask";

    protected DomainExecutor executor = null;
    private HttpRequest request;

    private RequestInfo requestInfo = null;
    /**
     * Package-private so DomainTaskCallback can write the response here; null until the callback
     * runs.
     */
    HttpResponse result = null;
    protected HttpApi.ProgressListener progressListener;

    public DomainHttpTask() {

    }

    public DomainHttpTask(HttpApi.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public HttpResponse execute(HttpRequest request) {
        LogRegistry.getLogger().debug(TAG, "DomainHttpTask  dotask");

        this.request = request;

        // Must follow the assignment above, since HttpDomainExecutor takes the request when it is
        // built.
        createExecutor();

        // Carries only the URL. Params, headers and download path come from request inside the executor.
        requestInfo = new RequestInfo();
        requestInfo.setUrl(this.request.url);

        // A new client on each execute, so every call starts with its own retry count.
        DomainClient client = new DomainClient(executor, new DomainTaskCallback(this));
        client.execute(requestInfo);

        return result;
    }

    /**
     * Subclasses can override this to supply another executor; it sees the request already stored.
     */
    protected void createExecutor() {
        executor = new HttpDomainExecutor(request, progressListener);
    }
}
