/*
 * Chain step that makes one HTTP call: setInput takes an HttpRequest, isSuccess performs the
 * request and fills a new HttpResponse, and getOutput passes that response to the next step.
 * Because the call happens inside isSuccess, getOutput returns null, or the previous call's
 * response, until isSuccess runs.
 */
package com.lib.trans.event.http;

import app.net.http.HttpApi;
import app.net.http.HttpClientConfig;
import app.net.http.HttpClientFactory;
import app.net.http.HttpResult;
import app.net.http.RequestConfig;

public class HttpStep extends Step {

    private HttpRequest request;
    private HttpResponse response;

    @Override
    public <Params> void setInput(Params input) {
        request = (HttpRequest) input;
    }

    @Override
    public <TResult> TResult getOutput() {
        return (TResult) response;
    }

    /**
     * Returns true whatever the response code is, so ChainWork always moves on; later steps have
     * to read the code from the response.
     */
    @Override
    public boolean isSuccess() {
        RequestConfig rc = new RequestConfig();
        rc.setUrl(request.url);
        rc.setJsonBody(request.jsonBody);
        rc.setBody(request.body);
        rc.setParams(request.params);
        rc.setHeaders(request.headers);

		/**
		 * 构造相应实体
		 */
        response = new HttpResponse();
        HttpResult hr = null;

        HttpClientConfig config = new HttpClientConfig();
        config.getExtraOptions().setFilePath(request.downloadPath);
        config.getExtraOptions().setTimeout(request.timeout);

		// The client is built for each call from this request's download path and timeout.
		HttpApi client = HttpClientFactory.create(config);

        switch (request.method) {
            case GET:
                hr = client.get(rc);
                break;
            case POST:
                hr = client.post(rc);
                break;
            case HTTPS:
                hr = client.getHttps(rc);
                break;
            case POSTHTTPS:
                hr = client.postHttps(rc);
                break;
            case DOWNLOAD:
                hr = client.download(rc);
                break;

            // UPLOAD lands here: hr stays null, so applyResult leaves code 0 and message null.
            default:
                hr = null;
                break;
        }
		response.applyResult(hr);
        return true;
    }
}
