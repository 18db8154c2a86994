/*
 * Mutable outcome of a request: an executor writes data and stateCode, and DomainClient hands it
 * to the ResultCallback. DomainClient uses one instance for all attempts of an execute call, so
 * each attempt overwrites the previous data and stateCode. httpCode, extraCode, exception and
 * extraCause stay 0 or null unless a setter is called.
 */
package app.domain;

public class ResultInfo {
    /**
     * For HttpDomainExecutor this is the response message after a success and null after any
     * failure.
     */
    private Object data;
    private Object extraCause;
    private RequestInfo requestInfo;
    /**
     * Holds a DomainCodes value after an attempt; DomainClient's constructor call sets -1 before
     * the first attempt.
     */
    private int stateCode;
    private int extraCode;
    private Exception exception;
    private int httpCode;

    public ResultInfo() {
    }

    public ResultInfo(Object data, Object cause, int code, RequestInfo requestInfo) {
        this.data = data;
        this.extraCause = cause;
        this.stateCode = code;
        this.requestInfo = requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setExtraCause(Object extraCause) {
        this.extraCause = extraCause;
    }

    public Object getExtraCause() {
        return extraCause;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public int getStateCode() {
        return stateCode;
    }

    public int getExtraCode() {
        return extraCode;
    }

    @Override
    public String toString() {
        return "ResultInfo{" +
                "data=" + data +
                ", requestInfo=" + requestInfo +
                ", extraCause=" + extraCause +
                ", stateCode=" + stateCode +
                ", httpCode=" + httpCode +
                '}';
    }

    public Object getData() {
        return data;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Exception getException() {
        return exception;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
