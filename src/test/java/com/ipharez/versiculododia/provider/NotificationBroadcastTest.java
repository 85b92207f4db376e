/*
 * Checks both alarm targets. NotificationBroadcast and NotifyService each post one promise
 * notification while notifications are on and none when they are off. The service stops itself
 * either way. The receiver test also follows the notification's tap intent back to the promise it
 * shows.
 */
package com.ipharez.versiculododia.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import app.notification.NotificationHelper;
import app.notification.PromiseLoader;

@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void alarmPostsARandomPromise() {
        // Notifications count as on when the enable key was never stored.
        new NotificationBroadcast().onReceive(context, new Intent());

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        assertEquals("Promessa do dia", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getColor(com.ipharez.versiculododia.R.color.colorPrimaryDark), notification.color);

        // Tapping it opens MainActivity with the same promise as "id|testament".
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        String promise = tap.getStringExtra(NotificationHelper.promessaExtra);
        assertEquals("com.ipharez.versiculododia.activity.MainActivity", tap.getComponent().getClassName());
        assertTrue(promise.matches("\\d+\\|[01]"));
        // Parsing the extra must give back the very text that was posted, so the extra names the
        // posted promise.
        assertEquals(PromiseLoader.parsePromise(context, promise).getText(), text);
    }

    @Test
    public void nothingIsPostedWhenNotificationsAreOff() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_enable_notification", false).commit();
        new NotificationBroadcast().onReceive(context, new Intent());
        // Started with startId 1, the service must stop itself even when it posts nothing.
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
        assertEquals(0, notifications().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void serviceOnOlderAndroidPostsAndStops() {
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);

        assertEquals(1, notifications().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
