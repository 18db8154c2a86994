/*
 * Handles the time sync reply. On success it reads "time_sync_date" from storage, parses it with
 * the service's "yyyy-MM-dd HH:mm:ss" format and applies it. A failed request, or a missing or
 * unparsable date, leaves synced false, so the next minute tick retries.
 */
package com.star.android.service.time;

import app.core.AppBootstrap;

import com.lib.trans.event.EventParams;

import java.util.Date;

class TimeSyncCallback implements EventParams.EventFeedback {

    final TimeService timeService;

    TimeSyncCallback(TimeService timeService) {
        this.timeService = timeService;
    }

    @Override
    public <T> void onFeedback(int code, String msg, boolean result, T data) {
        if (result) {
            try {
                String timeSyncDate = (String) AppBootstrap.getStorageManager().getValue("time_sync_date");

                Date netTime = timeService.dateFormat.parse(timeSyncDate);
                timeService.applyNetTime(netTime.getTime());
                timeService.synced = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
