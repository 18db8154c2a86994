/*
 * Makes one HTTP attempt for DomainClient. It builds a RequestConfig from the URL and from the
 * HttpRequest's params, bodies and headers, creates an HttpService configured with the download
 * path, and calls the service method chosen by the request method. The HttpResult becomes a
 * DomainCodes state: success keeps the response message as data. An error message containing
 * UnknownHostException gives CODE_UNKNOWN_HOST. Anything else, including no result at all, gives
 * CODE_FAILURE with null data. DomainClient retries both failure codes alike.
 */
package app.domain;

import android.text.TextUtils;
import app.log.LogRegistry;
import app.net.http.HttpApi;
import app.net.http.HttpClientConfig;
import app.net.http.HttpClientFactory;
import app.net.http.HttpCode;
import app.net.http.HttpResult;
import app.net.http.HttpService;
import app.net.http.RequestConfig;
import com.lib.trans.event.http.HttpRequest;

public class HttpDomainExecutor implements DomainExecutor {

    protected HttpRequest request;
    protected HttpApi.ProgressListener progressListener;

    public HttpDomainExecutor(HttpRequest request) {
        this.request = request;
    }

    public HttpDomainExecutor(HttpRequest request, HttpApi.ProgressListener progressListener) {
        this.request = request;
        this.progressListener = progressListener;
    }

    @Override
    public int execute(RequestInfo requestInfo, ResultInfo resultInfo) {
        String url = requestInfo.getUrl();
        LogRegistry.getLogger().debug("DomainUrl", "url = " + url);

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setUrl(url);
        applyRequestParams(requestConfig, requestInfo);

        HttpClientConfig clientConfig = new HttpClientConfig();
        // request.downloadPath is read directly, so request must be non-null for this executor.
        clientConfig.getExtraOptions().setFilePath(request.downloadPath);

        // HttpClientFactory.create is called again on each attempt, including retries.
        HttpService httpClient = HttpClientFactory.create(clientConfig);
        HttpResult httpResult = sendRequest(requestConfig, httpClient);

        // A null result comes from a null request or from a method that dispatch has no case for.
        if (httpResult == null){
            resultInfo.setData(null);
            resultInfo.setStateCode(DomainCodes.CODE_FAILURE);
            return DomainCodes.CODE_FAILURE;
        }

        resultInfo.setData(httpResult.getStatus());
        LogRegistry.getLogger().debug("DomainUrl", "resultInfo.httpcode : " + resultInfo.getHttpCode());

        if(httpResult.getCode() == HttpCode.HTTP_SUCCESS){
            resultInfo.setData(httpResult.getMessage());
            resultInfo.setStateCode(DomainCodes.CODE_SUCCESS);
            return resultInfo.getStateCode();
        }

        // The emptiness check comes first so contains is never called on a null message. A message
        // such as "java.net.UnknownHostException: host" yields -200.
        if(!TextUtils.isEmpty(httpResult.getMessage()) && httpResult.getMessage().contains("UnknownHostException")) {
            resultInfo.setData(null);
            resultInfo.setStateCode(DomainCodes.CODE_UNKNOWN_HOST);
            return DomainCodes.CODE_UNKNOWN_HOST;
        }

        resultInfo.setData(null);
        resultInfo.setStateCode(DomainCodes.CODE_FAILURE);
        return DomainCodes.CODE_FAILURE;
    }

    /**
     * An overridable hook; without a request no call is made and the attempt counts as a failure.
     */
    protected HttpResult sendRequest(RequestConfig requestConfig, HttpService httpClient) {
        if (request != null) {
            return dispatch(requestConfig, httpClient);
        }

        return null;
    }

    /**
     * Fields from request are applied first. Then requestInfo headers are merged into the
     * headers, replacing same keys. Without existing headers, the map is set directly.
     */
    protected void applyRequestParams(RequestConfig requestConfig, RequestInfo requestInfo) {
        // With a null request only the RequestInfo headers are applied.
        if (request != null) {
            requestConfig.setParams(request.params);
            requestConfig.setJsonBody(request.jsonBody);
            requestConfig.setBody(request.body);
            requestConfig.setHeaders(request.headers);
        }

        if (requestInfo != null && requestInfo.getHeaders() != null) {
            if (requestConfig.getHeaders() != null) {
                // Example: request headers {A=1, B=2} merged with RequestInfo headers {B=3} give
                // {A=1, B=3}.
                requestConfig.getHeaders().putAll(requestInfo.getHeaders());
            } else {
                requestConfig.setHeaders(requestInfo.getHeaders());
            }
        }
    }

    // Methods without a case here (such as UPLOAD) yield no result
    protected HttpResult dispatch(RequestConfig requestConfig, HttpService httpClient) {
        HttpResult httpResult = null;

        // request is non-null here because sendRequest checks it before calling dispatch.
        switch (request.method) {
            case GET:
                httpResult = httpClient.get(requestConfig);
                break;

            case POST:
                httpResult = httpClient.post(requestConfig);
                break;

            case HTTPS:
                httpResult = httpClient.getHttps(requestConfig);
                break;

            case POSTHTTPS:
                httpResult = httpClient.postHttps(requestConfig);
                break;

            case DOWNLOAD:
                // The listener picks the variant: a progress-reporting download with one, a plain
                // download without.
                if (progressListener == null) {
                    httpResult = httpClient.download(requestConfig);
                } else {
                    httpResult = httpClient.downloadWithProgress(requestConfig, progressListener);
                }
                break;
        }

        return httpResult;
    }
}
