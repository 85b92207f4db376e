/*
 * Checks what AnalyticsTracker logs under the FirebaseAnalytics tag. With consent, an open first
 * reports the notification state, then the number of daily alarms, then the interval, and the
 * explicit event follows. Without consent nothing is logged at all. sent() gathers the logged
 * messages in order, and storeAlarms writes rows straight into alarm_setting.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import data.NotificationRepository;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    /**
     * A real Activity is used because AnalyticsTracker and AnalyticsConsent take one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** What the analytics stand-in logged, one line an event. */
    private List<String> sent() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    private void storeAlarms() {
        NotificationRepository repository = new NotificationRepository(activity);
        // Two type-2 rows (daily at 8:00 and 20:00) and one type-1 row (every hour); only the two
        // daily rows count toward value=2.
        repository.getWritableDatabase().execSQL("INSERT INTO alarm_setting VALUES (?, ?, ?, ?)", new Object[]{1, 2, 8, 0});
        repository.getWritableDatabase().execSQL("INSERT INTO alarm_setting VALUES (?, ?, ?, ?)", new Object[]{2, 2, 20, 0});
        repository.getWritableDatabase().execSQL("INSERT INTO alarm_setting VALUES (?, ?, ?, ?)", new Object[]{3, 1, 1, 0});
    }

    @Test
    public void openReportsTheNotificationStateWithConsent() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("pref_key_analytics_consent", true)
                .putString("pref_key_notification_time", "0.3").commit();
        storeAlarms();

        AnalyticsTracker.trackOnOpen(activity);
        AnalyticsTracker.trackEvent(activity, "Open from Launcher");

        List<String> events = sent();
        assertEquals(4, events.size());
        assertEquals("view_item content_type=Notification enabled", events.get(0));
        // Only the event name, content type and value are pinned, so other parameters in this line
        // may vary.
        assertTrue(events.get(1).startsWith("view_item ") && events.get(1).contains("content_type=Has daily notification")
                && events.get(1).contains("value=2"));
        assertEquals("view_item content_type=30min (Time notification)", events.get(2));
        assertEquals("app_open content_type=Open from Launcher", events.get(3));
    }

    @Test
    public void nothingIsSentWithoutConsent() {
        // Consent is never stored in this test, and an absent key counts as refused, even for
        // trackEventWithValue.
        storeAlarms();

        AnalyticsTracker.trackOnOpen(activity);
        AnalyticsTracker.trackEventWithValue(activity, "Facebook", 3);

        assertTrue(sent().isEmpty());
    }
}
