/*
 * Mutable state for one request passing through DomainClient: the URL, optional params and
 * headers, and bookkeeping that the client writes. extraRequest holds the time execute began.
 * extraStart and extraFinish hold the times around the latest executor attempt and are overwritten
 * on each retry. extraRetry counts the retries made. All times are System.currentTimeMillis
 * values.
 */
package app.domain;

import java.util.Map;

public class RequestInfo {

    private long extraRequest;
    private long extraStart;
    private long extraFinish;
    private int extraRetry;
    private String url;
    private Map<String, String> params;
    /**
     * HttpDomainExecutor merges these over the HttpRequest's headers, replacing any key that
     * appears in both.
     */
    private Map<String, String> headers;

    public void setUrl(String requestUrl) {
        this.url = requestUrl;
    }

    public long getExtraRequest() {
        return extraRequest;
    }

    public int getExtraRetry() {
        return extraRetry;
    }

    public long getExtraStart() {
        return extraStart;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "RequestInfo{" +
                "requestUrl='" + url + '\'' +
                ", params=" + '\'' +
                ", extraRequest=" + extraRequest +
                ", extraStart=" + extraStart +
                ", extraRetry=" + extraRetry +
                ", extraFinish=" + extraFinish +
                '}';
    }

    public long getExtraFinish() {
        return extraFinish;
    }

    public void setExtraRequest(long extraRequest) {
        this.extraRequest = extraRequest;
    }

    public void setExtraStart(long extraStart) {
        this.extraStart = extraStart;
    }

    public void setExtraFinish(long extraFinish) {
        this.extraFinish = extraFinish;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setExtraRetry(int retry) {
        this.extraRetry = retry;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
