/*
 * Runs one request through a DomainExecutor, retrying on any state code other than CODE_SUCCESS,
 * and passes the final ResultInfo to the callback. execute stamps the request time and calls
 * performRequest, which times each executor attempt; performRequest and retry call each other
 * until an attempt succeeds or the retry limit is reached. retryCount is shared by both and reset
 * to zero on every path that reports a result, so each execute call starts counting from zero.
 */
package app.domain;

public class DomainClient {
    private static final String TAG = "DomainClient";

    private static final int MAX_RETRIES = 3;

    private int retryCount = 0;

    private DomainExecutor executor;
    private ResultCallback callback;

    public DomainClient(DomainExecutor executor, ResultCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    // Gives up after MAX_RETRIES retries and reports the last result
    private void retry(RequestInfo requestInfo, ResultInfo resultInfo) {
        // With MAX_RETRIES at 3 the executor runs at most four times: the first attempt plus three
        // retries. The fourth failure finds retryCount at 3 and reports that attempt's result.
        if (retryCount >= MAX_RETRIES) {
            retryCount = 0;
            if (callback != null) {
                callback.onResult(resultInfo);
            }
            return;
        }
        retryCount += 1;
        // The request's own extraRetry grows together with retryCount, so the result records how
        // many retries were made.
        incrementRetry(requestInfo);
        performRequest(requestInfo, resultInfo);
    }

    public void execute(RequestInfo requestInfo) {
        // Reset first, since the counter is instance state left over from any earlier call.
        retryCount = 0;
        // The result starts with stateCode -1 and the request attached; a null request is reported
        // with exactly this result.
        ResultInfo resultInfo = new ResultInfo(null, null, -1, requestInfo);

        if (requestInfo == null) {
            retryCount = 0;
            if (callback != null) {
                callback.onResult(resultInfo);
            }
            return;
        }

        // Set once per execute; the per-attempt start and finish stamps are overwritten on every
        // retry.
        requestInfo.setExtraRequest(System.currentTimeMillis());
        performRequest(requestInfo, resultInfo);
    }

    private void performRequest(RequestInfo requestInfo, ResultInfo resultInfo) {
        requestInfo.setExtraStart(System.currentTimeMillis());
        int stateCode = executor.execute(requestInfo, resultInfo);
        requestInfo.setExtraFinish(System.currentTimeMillis());

        if (DomainCodes.CODE_SUCCESS == stateCode) {
            retryCount = 0;
            if (callback != null) {
                callback.onResult(resultInfo);
            }
            return;
        }
        retry(requestInfo, resultInfo);
    }

    private void incrementRetry(RequestInfo requestInfo) {
        int currentRetry = requestInfo.getExtraRetry();
        currentRetry++;
        requestInfo.setExtraRetry(currentRetry);
    }

}
