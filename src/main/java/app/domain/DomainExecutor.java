/*
 * Makes one attempt, fills resultInfo and returns a DomainCodes state code.
 */
package app.domain;

public interface DomainExecutor {
    int execute(RequestInfo requestInfo, ResultInfo resultInfo);
}
