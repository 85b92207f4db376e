/*
 * Schedules repeating AlarmManager alarms that deliver the notification broadcast, or the notify
 * service on older Android. Each alarm is keyed by its PendingIntent request code: 0 for the
 * interval time notification whose length comes from SettingsPrefs, and an AlarmSetting's id for
 * each setting stored in NotificationRepository. buildPendingIntent rebuilds an equal
 * PendingIntent for a given code, which is how cancel reaches an alarm set earlier. rescheduleAll
 * clears alarms before recreating them, and restartIfEnabled calls it only after an app version
 * change while notifications are on.
 */
package app.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;

import com.ipharez.versiculododia.provider.NotificationBroadcast;
import com.ipharez.versiculododia.provider.NotifyService;

import java.util.Calendar;
import java.util.List;

import data.NotificationRepository;
import model.AlarmSetting;

public class NotificationAlarm {
    /**
     * Schedules a repeating notification for 'setting'
     */
    public static void schedule(Context context, AlarmSetting setting) {
        Calendar current = Calendar.getInstance();
        // scheduled and current are one Calendar object, so each field of the current time that is
        // used later is read before scheduled.set overwrites it.
        Calendar scheduled = current;
        long firstNotification = 0;
        long intervalBetweenNotification = 0;

        PendingIntent pendingIntent = buildPendingIntent(context, setting.getId());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (setting.getType() == 1) { // horario flexivel
                int actualMinutes = current.get(Calendar.MINUTE);
                int settingMinutes = setting.getMinute();

                // Calendar is lenient by default, so an hour past 23 rolls into the next day; for
                // example, 23:10 with a 2-hour setting gives 01:00 tomorrow. Seconds and
                // milliseconds keep their current values.
                scheduled.set(
                        current.get(Calendar.YEAR),
                        current.get(Calendar.MONTH),
                        current.get(Calendar.DAY_OF_MONTH),
                        current.get(Calendar.HOUR_OF_DAY) + setting.getHour(),
                        0);

                // Steps the start minute by the setting's minute until it reaches the current
                // minute. At 10:37 with 0 hours and 15 minutes, 15 becomes 30 then 45, so the
                // alarm fires at 10:45 and then every 15 minutes. A minute of 0 skips the loop,
                // which could otherwise never end.
                if (settingMinutes > 0) {
                    while (settingMinutes < actualMinutes) {
                        settingMinutes += setting.getMinute();
                    }
                }

                firstNotification = scheduled.getTimeInMillis() + settingMinutes * DateUtils.MINUTE_IN_MILLIS;
                intervalBetweenNotification = setting.getHour() * DateUtils.HOUR_IN_MILLIS + setting.getMinute() * DateUtils.MINUTE_IN_MILLIS;
            } else {
                int actualHour = current.get(Calendar.HOUR_OF_DAY);
                int actualMinutes = current.get(Calendar.MINUTE);

                scheduled.set(
                        current.get(Calendar.YEAR),
                        current.get(Calendar.MONTH),
                        current.get(Calendar.DAY_OF_MONTH),
                        setting.getHour(),
                        setting.getMinute());

                // A fixed time already reached today moves to tomorrow: at 14:30, settings of
                // 09:00 and 14:30 fire tomorrow, while 14:31 fires today.
                firstNotification = scheduled.getTimeInMillis();
                // verifica se nova notificação deve ser enviada na mesma data atual ou no próximo dia
                if (setting.getHour() < actualHour) {
                    firstNotification += DateUtils.DAY_IN_MILLIS;
                } else if ((setting.getHour() == actualHour) && setting.getMinute() <= actualMinutes) {
                    firstNotification += DateUtils.DAY_IN_MILLIS;
                }

                intervalBetweenNotification = DateUtils.DAY_IN_MILLIS;
            }

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstNotification, intervalBetweenNotification, pendingIntent);
        }
    }

    private static void cancel(Context context, int settingId) {
        try {
            PendingIntent pendingIntent = buildPendingIntent(context, settingId);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception e) {
            Log.d("cancel", e.getMessage());
        }
    }

    public static void cancelAll(Context context) {
        // Code 0 belongs to the time notification from scheduleTimeNotification, so it is
        // cancelled on its own before each stored setting.
        cancel(context, 0);

        List<AlarmSetting> alarmSettings = new NotificationRepository(context).getAllSettings();
        for (AlarmSetting setting : alarmSettings) {
            cancel(context, setting.getId());
        }
    }

    private static PendingIntent buildPendingIntent(Context context, int settingId) {
        PendingIntent pendingIntent;
        // From Android O the alarm goes to the NotificationBroadcast receiver, and before that
        // straight to NotifyService. Android 12 (S) and later require each PendingIntent to state
        // its mutability, hence FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int flag = PendingIntent.FLAG_CANCEL_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
            pendingIntent = PendingIntent.getBroadcast(context, settingId, new Intent(context, NotificationBroadcast.class), flag);
        } else {
            pendingIntent = PendingIntent.getService(context, settingId, new Intent(context, NotifyService.class), PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return pendingIntent;
    }

    public static void cancelSetting(Context context, AlarmSetting setting) {
        cancel(context, setting.getId());
    }

    public static void rescheduleAll(Context context) {
        // Cancelling first clears code 0 and each stored setting before all of them are scheduled
        // again from current preferences.
        cancelAll(context);

        // Notificação Normal
        scheduleTimeNotification(context, SettingsPrefs.getNotificationTime(context));

        // Agendadas
        NotificationRepository repository = new NotificationRepository(context);
        List<AlarmSetting> settingList = repository.getAllSettings();
        for (AlarmSetting setting : settingList) {
            NotificationAlarm.schedule(context, setting);
        }
    }

    public static void restartIfEnabled(Context context) {
        // Nothing is rescheduled on a first run, because hasVersionChanged stays false until a
        // version has been stored, nor when notifications are disabled.
        try {
            // Se houve alteração na versão do aplicativo, deve ser resetado o lembrete
            if (VersionChecker.hasVersionChanged(context) && SettingsPrefs.isNotificationEnabled(context)) {
                rescheduleAll(context);
            }
        } catch (Exception e) {
            Log.d("restartNotificationIfUp", String.valueOf(e.getMessage()));
        }
    }

    public static void resetTimeNotification(Context context) {
        // Only the code-0 alarm is replaced; per-setting alarms stay as they are.
        cancel(context, 0);
        scheduleTimeNotification(context, SettingsPrefs.getNotificationTime(context));
    }

    private static void scheduleTimeNotification(Context context, float hourMinuteSelected) {
        Log.d("AlarmNotification", "setTimeNotification starting");

        Calendar current = Calendar.getInstance();
        Calendar scheduled = current;

        int intervalHours = 0;
        int intervalMinutes = 0;

        // With the default 4, the first alarm falls on minute 0 four hours ahead and repeats every
        // 4 hours. With 0.15 at 10:37, the hour stays, startMinutes reaches 45, and alarms fire at
        // 10:45 and then every 15 minutes.
        if (hourMinuteSelected >= 1) {
            intervalHours = (int) (hourMinuteSelected);
        } else {
            // Valores menores que 1 representam minutos (0.15 = 15m)
            intervalMinutes = (int) (hourMinuteSelected * 100);
        }

        int minute = current.get(Calendar.MINUTE);

        scheduled.set(
                current.get(Calendar.YEAR),
                current.get(Calendar.MONTH),
                current.get(Calendar.DAY_OF_MONTH),
                current.get(Calendar.HOUR_OF_DAY) + intervalHours,
                0);

        // avança o minuto inicial em múltiplos do intervalo até alcançar o minuto atual
        int startMinutes = intervalMinutes;
        if (intervalMinutes > 0) {
            while (startMinutes < minute) {
                startMinutes += intervalMinutes;
            }
        }

        long firstNotification = scheduled.getTimeInMillis() + startMinutes * DateUtils.MINUTE_IN_MILLIS;
        long frequencyTime = intervalHours * DateUtils.HOUR_IN_MILLIS + intervalMinutes * DateUtils.MINUTE_IN_MILLIS;

        PendingIntent pendingIntent = buildPendingIntent(context, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstNotification, frequencyTime, pendingIntent);

        Log.d("AlarmNotification", "setTimeNotification started");
    }
}
