/*
 * Integer state codes that executors return; only CODE_SUCCESS stops DomainClient retrying.
 */
package app.domain;

public class DomainCodes {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FAILURE = 0;
    public static final int CODE_UNKNOWN_HOST = -200;
}
