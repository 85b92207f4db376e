/*
 * Entry screen of the app. It picks the promise to show and renders it in a single TextView styled
 * from the settings. It then reports the open to analytics and keeps the notification alarms
 * current. The promise comes from the notification's "id|testament" extra when there is one. A
 * launcher start carries no extra, parsePromise gives null, and a random promise is drawn instead.
 */
package com.ipharez.versiculododia.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import app.notification.AnalyticsTracker;
import app.notification.NotificationAlarm;
import app.notification.NotificationHelper;
import app.notification.PromiseLoader;
import app.notification.SettingsPrefs;
import app.notification.VersionChecker;
import model.Book;

/**
 * Shows the promise a tapped notification carries, else a random one.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String promiseExtra = getIntent().getStringExtra(NotificationHelper.promessaExtra);
        Book book = PromiseLoader.parsePromise(this, promiseExtra);
        if (book == null) {
            book = PromiseLoader.loadRandomPromise(this);
        }

        TextView promiseView = new TextView(this);
        // If no promise could be loaded, the view stays empty but still gets its style.
        if (book != null) {
            promiseView.setText(book.getText());
        }
        promiseView.setTypeface(SettingsPrefs.getTypeface(this));
        // The size is in scaled pixels, so it follows the user's font scale.
        promiseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SettingsPrefs.getFontSize(this));
        setContentView(promiseView);

        AnalyticsTracker.trackOnOpen(this);
        // The same extra decides the event: when it is present, the app was opened from a
        // notification.
        AnalyticsTracker.trackEvent(this, promiseExtra != null ? "Open from Notification" : "Open from Launcher");

        // After a version change the alarms are set again; on the first start (no version stored
        // yet, which shouldUpdate reports before it records the running one) they are set at all.
        NotificationAlarm.restartIfEnabled(this);
        // shouldUpdate is evaluated first, so short-circuiting still records the running version
        // while notifications are off.
        if (VersionChecker.shouldUpdate(this, 1) && SettingsPrefs.isNotificationEnabled(this)) {
            NotificationAlarm.rescheduleAll(this);
        }
        // From Android 13 notifications are only shown once the user allows them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
    }
}
