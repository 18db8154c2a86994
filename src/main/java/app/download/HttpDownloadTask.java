/*
 * Fetches the request's URL into memory through DomainClient, with UrlDownloader doing the fetch
 * and StatusListener writing the outcome back into this task.
 */
package app.download;

import app.domain.DomainClient;
import app.domain.DomainExecutor;
import app.domain.RequestInfo;
import com.lib.trans.event.http.Step;

public class HttpDownloadTask extends Step
{
    DownloadRequest params;
    private RequestInfo httpRequest;
    boolean success;

    private DomainExecutor downloader = new UrlDownloader(this);

    @SuppressWarnings("unchecked")
    @Override
    public <TResult> TResult getOutput() {
        return (TResult) params;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <Params> void setInput(Params fileLoadObject) {
        params = (DownloadRequest) fileLoadObject;

        httpRequest = new RequestInfo();
        httpRequest.setUrl(params.getUrl());
    }

    @Override
    public boolean isSuccess() {
        new DomainClient(downloader, new StatusListener(this)).execute(httpRequest);
        // Reads the flag StatusListener sets; it stays false unless onResult reported code 200
        // before execute returned.
        return this.success;
    }
}
