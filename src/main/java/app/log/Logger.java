/*
 * Logging interface stored in LogRegistry; implementers supply the four error and debug methods,
 * and every alias forwards to one of them.
 */
package app.log;

public interface Logger extends LogRegistry.Registrable {
    void error(String tag, String msg);
    void error(String tag, String msg, Throwable e);
    void debug(String tag, String msg);
    void debug(String tag, String msg, Throwable e);

    /** The callers' other names: log/info/logDetail are debug, warn/logError are error. */
    default void log(String tag, String msg) { debug(tag, msg); }
    default void info(String tag, String msg) { debug(tag, msg); }
    default void logDetail(String tag, String msg) { debug(tag, msg); }
    default void warn(String tag, String msg) { error(tag, msg); }
    default void logError(String tag, String msg) { error(tag, msg); }

    /** The registered logger (PageDelegate's Logger.getInstance()). */
    static Logger getInstance() { return LogRegistry.getLogger(); }
}
