package app.log;

/**
 * Logging sink fetched from LogRegistry under LOGGER_ID. The tag comes first.
 */
public interface Logger extends LogRegistry.Registrable {
    void error(String tag, String msg);
    void error(String tag, String msg, Throwable e);
    void debug(String tag, String msg);
    void debug(String tag, String msg, Throwable e);
}
