/*
 * Keeps an HH:mm clock string current by rescheduling itself every 30 seconds on the main looper.
 * onStart formats the time at once and queues MSG_UPDATE_TIME. ClockHandler turns that message
 * back into updateTime, so the cycle repeats until onFinish or onCancel clears every pending
 * message on the handler.
 */
package com.app.launcher.viewpresenter.statusBar;

import android.os.Handler;
import android.os.Looper;

import app.log.LogRegistry;

import com.app.launcher.viewpresenter.base.NoOpLoadCallback;

import java.text.SimpleDateFormat;

public class ClockPresenter extends NoOpLoadCallback {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private TimeListener listener;
    private final Handler handler = new ClockHandler(this, Looper.getMainLooper());
    static final int MSG_UPDATE_TIME = 0;

    @Override
    public void onFinish() {
        super.onFinish();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateTime();
    }

    final void updateTime() {
        // Dropping any queued tick first keeps at most one update pending, even when onStart runs
        // while the cycle is already going.
        handler.removeMessages(MSG_UPDATE_TIME);

        // 使用时间管理器获取当前时间
        if (listener != null) {
            String timeStr = timeFormat.format(Long.valueOf(LogRegistry.getTimer().currentTime()));
            listener.onTimeChanged(timeStr);
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 30 * 1000);
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    public interface TimeListener {
        void onTimeChanged(String time);

    }
}
