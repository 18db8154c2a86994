/*
 * Each test sets the auto-start flag on the SettingAutoStartConfig singleton and sends
 * ACTION_BOOT_COMPLETED to the application. It then idles the main looper so the receiver declared
 * in the manifest runs, and reads the next started activity from the application's shadow. No
 * screen qualifiers are set because nothing is drawn.
 */
package com.star.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.newsetting.helper.SettingAutoStartConfig;
import com.star.android.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1 on boot: the manifest's boot receiver starts the app only when auto-start is on.
 */
@RunWith(RobolectricTestRunner.class)
public class BootStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootWithAutoStartOnStartsTheApp() {
        SettingAutoStartConfig.getInstance().setAutoStart(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric delivers the broadcast on the main looper; without this idle the receiver
        // has not run yet and no started activity would be recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        // A receiver has no activity task of its own, so the start intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void bootWithAutoStartOffStartsNothing() {
        SettingAutoStartConfig.getInstance().setAutoStart(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // null means the receiver started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
