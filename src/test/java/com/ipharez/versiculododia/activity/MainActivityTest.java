/*
 * Launches MainActivity under Robolectric and checks what it shows, what it logs and which alarms
 * it sets. launch() returns the first child of the content frame, which is the TextView passed to
 * setContentView. lastEventSent() reads the latest message under the FirebaseAnalytics tag, so
 * tests that check events store consent before launching.
 */
package com.ipharez.versiculododia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.notification.NotificationHelper;
import app.notification.PromiseLoader;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private TextView launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String lastEventSent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return events.get(events.size() - 1).msg;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The README's start command runs this: it starts the app from the launcher and prints the promise. */
    @Test
    public void startsFromLauncher() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_analytics_consent", true).commit();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity.class);
        TextView promise = launch(intent);
        System.out.println(promise.getText());

        // The text must end with a reference such as " (Salmos 23:1)": a book name, then
        // chapter:verse, in parentheses.
        assertTrue(promise.getText().toString().matches(".+ \\(.+ \\d+:\\d+\\)"));
        // getTextSize is in pixels: the default 18 sp times scaledDensity.
        assertEquals(18f * context.getResources().getDisplayMetrics().scaledDensity, promise.getTextSize(), 0.01f);
        assertEquals("app_open content_type=Open from Launcher", lastEventSent());
        // The first start schedules the interval alarm (4 hours by default) and records the version.
        assertEquals(4 * 3600000L, alarms().getNextScheduledAlarm().getIntervalMs());
        // The stored version is now 1, the value MainActivity passes to shouldUpdate.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("PREF_LAST_VERSION_WAS_LESS_THAN", 0));
    }

    @Test
    public void showsTheTappedNotificationsPromise() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_key_language", "es")
                .putBoolean("pref_key_analytics_consent", true).commit();
        // Launched as if from a tapped notification carrying promise 12 of the new testament; the
        // Spanish setting applies equally to both loads being compared.
        Intent intent = new Intent(context, MainActivity.class).putExtra(NotificationHelper.promessaExtra, "12|1");

        assertEquals(PromiseLoader.loadPromise(context, 12, 1).getText(), launch(intent).getText().toString());
        assertEquals("app_open content_type=Open from Notification", lastEventSent());
    }

    @Test
    public void reschedulesAfterAVersionChangeOnly() {
        // A stored version equal to 1 is no change, so no alarm is set.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PREF_LAST_VERSION_WAS_LESS_THAN", 1).commit();
        launch(new Intent(context, MainActivity.class));
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // A stored 5 differs from 1, so the interval alarm is scheduled; no alarm settings are
        // stored, so it is the only alarm.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PREF_LAST_VERSION_WAS_LESS_THAN", 5).commit();
        launch(new Intent(context, MainActivity.class));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }
}
