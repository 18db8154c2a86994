/*
 * Keeps an offset between server time and the device clock, so getTimestamp returns
 * server-adjusted time. The constructor registers DateChangeReceiver for clock broadcasts and
 * schedules its own tick listener. Each minute tick calls every live listener, and the tick
 * listener starts a sync while synced is false. requestSync sends an HTTP request whose answer
 * reaches TimeSyncCallback, which parses the server date, calls applyNetTime and sets synced.
 */
package com.star.android.service.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;

import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.log.Timer2;
import app.request.HttpRequests;
import app.theme2.ServerUrls;
import app.timesync.TimeSyncParser;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.tv.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TimeService implements Timer2 {

    /**
     * Callbacks are held by weak reference, so one keeps firing only while something else holds it
     * strongly. Cleared entries are dropped in notifyListeners.
     */
    private List<WeakReference<TimerCallback>> listeners = new LinkedList<>();

    private long offsetMillis = 0;

    boolean synced = false;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private BroadcastReceiver timeChangeReceiver = new DateChangeReceiver(this);

    private final EventParams.EventFeedback syncCallback = new TimeSyncCallback(this);

    /**
     * Kept in a field so its weak entry in listeners stays alive for as long as the service does.
     */
    private Timer2.TimerCallback tickListener = () -> {
        if (!synced) {
            requestSync();
        }
    };

    public TimeService(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeChangeReceiver, filter);
        schedule(tickListener);
    }

    final void notifyListeners() {
        Iterator<WeakReference<TimerCallback>> itLis = listeners.iterator();
        while (itLis.hasNext()) {
            WeakReference<TimerCallback> entry = itLis.next();
            TimerCallback callback = entry.get();
            if (callback == null) {
                itLis.remove();
            } else {
                callback.onTimeout();
            }
        }
    }

    /**
     * Clears synced first, so minute ticks keep retrying until a reply is applied.
     */
    final void requestSync() {
        synced = false;
        String path = ServerUrls.getServerUrl("vod") + ResourceManager.getInstance().getString(R.string.time_sync);
        HttpRequests.getRequest(path, syncCallback,
                new Step[]{new TimeSyncParser()});
    }

    @Override
    public void schedule(TimerCallback callback) {
        listeners.add(new WeakReference<>(callback));
    }

    @Override
    public long getTimestamp() {
        long now = System.currentTimeMillis();
        return offsetMillis + now;
    }

    void applyNetTime(long millis) {
        long now = System.currentTimeMillis();
        // The offset is server minus local. With server 1,000,500 ms and local 1,000,000 ms it is
        // 500, and a later getTimestamp at local 1,002,000 returns 1,002,500.
        offsetMillis = millis - now;
        LogRegistry.getLogger().log("TimeServiceImpl", "net time: " + DateFormat.format("yyyy-MM-dd kk:mm:ss", millis));
        LogRegistry.getLogger().log("TimeServiceImpl", "local time: " + DateFormat.format("yyyy-MM-dd kk:mm:ss", now));
        LogRegistry.getLogger().log("TimeServiceImpl", "delta millis: " + offsetMillis);
    }

}
