/*
 * Checks the alarms NotificationAlarm sets in the shadow AlarmManager. rescheduleAll sets the
 * interval alarm under request code 0 and one alarm for each stored setting under that setting's
 * id. cancelAll removes all of them. Changing the interval setting replaces only the code-0 alarm.
 * scheduled() keys alarms by their PendingIntent request code, so a later alarm with the same code
 * replaces an earlier one in the map.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import data.NotificationRepository;

@RunWith(RobolectricTestRunner.class)
public class NotificationAlarmTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /** The scheduled alarms by request code: 0 is the interval alarm, others are stored setting ids. */
    private Map<Integer, ScheduledAlarm> scheduled() {
        Map<Integer, ScheduledAlarm> byCode = new HashMap<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return byCode;
    }

    @Test
    public void rescheduleAllSchedulesTheIntervalAndEveryStoredAlarm() {
        NotificationRepository repository = new NotificationRepository(context);
        // Row id 5, type 1, every 2 h 15 min: 2 × 3,600,000 + 15 × 60,000 = 8,100,000 ms.
        repository.getWritableDatabase().execSQL("INSERT INTO alarm_setting VALUES (?, ?, ?, ?)", new Object[]{5, 1, 2, 15});
        repository.getWritableDatabase().execSQL("INSERT INTO alarm_setting VALUES (?, ?, ?, ?)", new Object[]{7, 2, 8, 30});
        long now = System.currentTimeMillis();

        NotificationAlarm.rescheduleAll(context);

        Map<Integer, ScheduledAlarm> byCode = scheduled();
        assertEquals(3, byCode.size());
        // The default interval setting of 4 hours gives 4 × 3,600,000 = 14,400,000 ms.
        assertEquals(4 * 3600000L, byCode.get(0).getIntervalMs());

        // Type 1: every 2 h 15 min, first on the next quarter hour 2 h from now.
        ScheduledAlarm interval = byCode.get(5);
        assertEquals(8100000L, interval.getIntervalMs());
        long wait = interval.getTriggerAtMs() - now;
        // Rounding up to the next quarter hour adds less than 15 minutes; the extra minute in the
        // (2 × 60 + 16) × 60,000 = 8,160,000 ms bound absorbs the time since now was taken.
        assertTrue(wait >= 2 * 3600000L && wait < (2 * 60 + 16) * 60000L);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(interval.getTriggerAtMs());
        assertEquals(0, first.get(Calendar.MINUTE) % 15);

        // Any other type: daily at 8:30, the next one to come.
        ScheduledAlarm daily = byCode.get(7);
        assertEquals(24 * 3600000L, daily.getIntervalMs());
        first.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, first.get(Calendar.MINUTE));
        // The next 8:30 lies after now and at most one day ahead, whether it falls today or
        // tomorrow.
        assertTrue(daily.getTriggerAtMs() > now && daily.getTriggerAtMs() <= now + 24 * 3600000L);

        NotificationAlarm.cancelAll(context);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void settingANewIntervalReschedulesOnlyTheIntervalAlarm() {
        new NotificationRepository(context).getWritableDatabase()
                .execSQL("INSERT INTO alarm_setting VALUES (?, ?, ?, ?)", new Object[]{3, 2, 20, 0});
        NotificationAlarm.rescheduleAll(context);

        // 0.15 is read as 15 minutes, so the code-0 alarm now repeats every 900,000 ms, while the
        // daily alarm of row 3 keeps its 24-hour interval.
        SettingsPrefs.setNotificationTime(context, 0.15f);

        assertEquals(0.15f, SettingsPrefs.getNotificationTime(context), 0f);
        Map<Integer, ScheduledAlarm> byCode = scheduled();
        assertEquals(2, byCode.size());
        assertEquals(15 * 60000L, byCode.get(0).getIntervalMs());
        assertEquals(24 * 3600000L, byCode.get(3).getIntervalMs());
    }
}
