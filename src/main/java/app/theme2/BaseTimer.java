/*
 * One handler and one tick runnable are reused, so each start removes the pending tick before
 * posting a new one.
 */
package app.theme2;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main thread: startDelayed calls the listener once after the delay (a
 * listener that wants more ticks starts the timer again). Starting again replaces a pending tick.
 */
public class BaseTimer {

    public interface TimerListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener listener;
    private final Runnable tick = () -> {
        // The listener is cleared before onTick runs, so a listener that calls startDelayed from
        // onTick sets itself again and isRunning reports the new tick.
        TimerListener current = listener;
        listener = null;
        if (current != null) {
            current.onTick();
        }
    };

    public void startDelayed(long delayMillis, TimerListener timerListener) {
        handler.removeCallbacks(tick);
        listener = timerListener;
        handler.postDelayed(tick, delayMillis);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        listener = null;
    }

    /** True while a tick is pending. */
    public boolean isRunning() {
        return listener != null;
    }
}
