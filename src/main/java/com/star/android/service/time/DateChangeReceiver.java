/*
 * Routes system time broadcasts to the owning TimeService. Date, clock and time zone changes start
 * a new server sync, and the per-minute tick notifies the service's listeners; other actions are
 * ignored.
 */
package com.star.android.service.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DateChangeReceiver extends BroadcastReceiver {

    final TimeService timeService;

    DateChangeReceiver(TimeService timeService) {
        this.timeService = timeService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            timeService.requestSync();
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            timeService.requestSync();
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            timeService.requestSync();
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            timeService.notifyListeners();
        }
    }
}
