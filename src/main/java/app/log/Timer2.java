/*
 * Clock and scheduling interface stored in LogRegistry; implementers supply getTimestamp and
 * schedule, and each alias returns getTimestamp's value.
 */
package app.log;

public interface Timer2 extends LogRegistry.Registrable {
    long getTimestamp();
    void schedule(TimerCallback callback);

    /** The callers' other names for getTimestamp(). */
    default long now() { return getTimestamp(); }
    default long currentTime() { return getTimestamp(); }
    default long getCurrentTime() { return getTimestamp(); }

    interface TimerCallback {
        void onTimeout();
    }
}
