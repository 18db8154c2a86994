/*
 * Process-wide singleton that keeps an app context and a clock corrected by a time offset. init
 * stores the context once, preferring the application context. setCurrentTime stores the gap
 * between a given time and the device clock, and getCurrentTime adds that gap back to the device
 * clock.
 */
package app.time;

import android.content.Context;

public class AppContextTime {
    private static final AppContextTime INSTANCE = new AppContextTime();

    private Context appContext = null;
    /**
     * Milliseconds to add to the device clock; 0 until setCurrentTime is called.
     */
    private long timeOffset = 0;

    private AppContextTime() {
    }

    public static AppContextTime getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public synchronized void init(Context context) {
        // The first non-null context wins, and later calls leave it unchanged.
        if (appContext != null) {
            return;
        }
        if (context == null) {
            return;
        }
        // prefer the application context when there is one
        if (context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
    }

    public void setCurrentTime(long currentTime) {
        // If the given time is 5000 while the device reads 3000, the offset is 2000, so a later
        // device reading of 4000 reports 6000.
        this.timeOffset = currentTime - System.currentTimeMillis();
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    public String getCurrentTimeString() {
        // The corrected time as a decimal string of milliseconds.
        return "" + getCurrentTime();
    }
}
