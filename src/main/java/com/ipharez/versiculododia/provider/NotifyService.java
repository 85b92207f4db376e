/*
 * Started service that posts one promise notification for each start command while notifications
 * are enabled, then stops.
 */
package com.ipharez.versiculododia.provider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.notification.NotificationHelper;
import app.notification.SettingsPrefs;

/**
 * What the alarm starts on Android 7 and older: posts a random promise when notifications are on,
 * then stops.
 */
public class NotifyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SettingsPrefs.isNotificationEnabled(this)) {
            NotificationHelper.showNotification(this);
        }
        // stopSelf(startId) stops the service only if no later start has arrived since.
        // START_NOT_STICKY keeps the system from recreating it after it is killed, because each
        // alarm delivers its own start.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
