/*
 * Receives the notification alarm's broadcast and, unless the user has turned notifications off,
 * has NotificationHelper post a random promise. The setting is read at every firing, so turning
 * notifications off silences alarms that are still scheduled.
 */
package com.ipharez.versiculododia.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.NotificationHelper;
import app.notification.SettingsPrefs;

/**
 * What the alarm fires on Android 8 and later: posts a random promise when notifications are on.
 */
public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SettingsPrefs.isNotificationEnabled(context)) {
            NotificationHelper.showNotification(context);
        }
    }
}
