package app.log;

/**
 * Clock and scheduler fetched from LogRegistry under TIMER_ID.
 */
public interface Timer2 extends LogRegistry.Registrable {
    long getTimestamp();
    void schedule(TimerCallback callback);

    interface TimerCallback {
        void onTimeout();
    }
}
