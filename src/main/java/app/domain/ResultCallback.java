/*
 * Receives the final ResultInfo once DomainClient stops, either on success or when the retries run
 * out.
 */
package app.domain;

public interface ResultCallback {
    void onResult(ResultInfo resultInfo);
}
