/*
 * Launches StartActivity when any broadcast reaches it, but only if "key_auto_start" in the
 * "sharePreferenceInfo" preferences is exactly "1". An absent value counts as "0", and the
 * intent's action is not checked.
 */
package com.star.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.star.android.StartActivity;

public class BootBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "BootBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharePreferenceInfo", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        String autoStartFlag = sharedPreferences.getString("key_auto_start", "0");
        Log.d(TAG, "autoStartFlag = " + autoStartFlag);
        if ("1".equals(autoStartFlag)) {
            Log.d(TAG, "onReceive:start");
            Intent intent1 = new Intent(context, StartActivity.class);
            // The new-task flag is required because a receiver's context is not an activity, and
            // startActivity from such a context fails without it.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);

        }
    }
}
