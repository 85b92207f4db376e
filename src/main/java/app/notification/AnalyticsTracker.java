/*
 * Sends Firebase Analytics events about app usage, and only when AnalyticsConsent.hasConsent
 * allows it. trackOnOpen checks whether notifications are enabled. If they are, it initializes the
 * NotificationRepository once per process and lets trackNotificationState report the number of
 * type-2 alarm settings and the chosen time-notification interval. Every event passes through
 * trackEventWithValue, which maps the label to a Firebase event name and attaches the label plus
 * an optional numeric value.
 */
package app.notification;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import consent.AnalyticsConsent;
import data.NotificationRepository;
import model.AlarmSetting;

public class AnalyticsTracker {
    /**
     * Set after the first NotificationRepository.initialize call, so later trackOnOpen calls in
     * the same process skip initialization; being static, it does not survive a process restart.
     */
    private static boolean trackerInitialized = false;

	public static void onCreateTracking(Activity activity) {
	}

	/*
	 * Tracks information about application values when the app is opened
	 */
	public static void trackOnOpen(Activity activity) {
		try {
			// Tracking if notification is active
			boolean notificationActive = SettingsPrefs.isNotificationEnabled(activity);
			if (!notificationActive) {
				trackEvent(activity, "Notification disabled");
			} else {
                NotificationRepository db = new NotificationRepository(activity);

                if (!trackerInitialized) {
                    db.initialize(activity);

                    trackerInitialized = true;
                }
				trackNotificationState(activity, db);
			}
		} catch (Exception e) {
			Log.d("TrackerProvider", String.valueOf(e.getMessage()));
		}
	}

	/*
	 * Tracks information about daily and time based notifications
	 */
	private static void trackNotificationState(Activity activity, NotificationRepository db) {
		trackEvent(activity, "Notification enabled");
		// Type-2 settings are counted as daily notifications, and their count is sent as the event
		// value.
		List<AlarmSetting> alarms = db.getSettingsByType(2); 
		int dailyAlarms = alarms.size();
		if (dailyAlarms > 0) {
			trackEventWithValue(activity, "Has daily notification", dailyAlarms);
		} else {
			trackEvent(activity, "Doesnt have daily notification");
		}
		
		// Tracking Time notification
		float time = SettingsPrefs.getNotificationTime(activity);
		int intervalHours = 0;
		int intervalMinutes = 0;
		
		// Decodes the interval format from SettingsPrefs.getNotificationTime: 4 gives "4h", and
		// 1.5 truncates to 1 and reports "1h".
		if (time >= 1) {
			intervalHours = (int) (time);
		} else {
			// Valores menores que 1 representam minutos (0.15 = 15m)
			intervalMinutes = (int) (time * 100);
		}
		
		String label = "";
		// Minute matches are tested first; a value outside this list, such as 8, returns without
		// sending any time event.
		if (intervalMinutes == 15) {
			label = "15min";
		} else if (intervalMinutes == 30) {
			label = "30min";
		} else if (intervalMinutes == 45) {
			label = "45min";
		} else if (intervalHours == 1) {
			label = "1h";
		} else if (intervalHours == 2) {
			label = "2h";
		} else if (intervalHours == 3) {
			label = "3h";
		} else if (intervalHours == 4) {
			label = "4h";
		} else if (intervalHours == 5) {
			label = "5h";
		} else if (intervalHours == 6) {
			label = "6h";
		} else if (intervalHours == 12) {
			label = "12h";
		} else if (intervalHours == 24) {
			label = "24h";
		} else {
			return;
		}
		
		trackEvent(activity, label + " (Time notification)");
		
	}
	
	public static void trackEvent(Activity activity, String trackLabel) {
		trackEventWithValue(activity, trackLabel, -500);
	}
	
	public static void trackEventWithValue(Activity activity, String trackLabel, long value) {
		try {
			// Consent is checked before anything else, so without it no event reaches Firebase.
			if (!AnalyticsConsent.hasConsent(activity)) {
				return;
			}

			String event = null;
			// Labels match exactly and case-sensitively: the three open sources map to APP_OPEN,
			// the second group to SHARE, and anything else to VIEW_ITEM.
			if (trackLabel.equals("Open from Notification") || trackLabel.equals("Open from Widget") || trackLabel.equals("Open from Launcher")) {
				event = FirebaseAnalytics.Event.APP_OPEN;
			} else if (trackLabel.equals("Facebook") || trackLabel.equals("Google+") || trackLabel.equals("Whatsapp")
					|| trackLabel.equals("Instagram") || trackLabel.equals("Twitter") || trackLabel.equals("Save")
					|| trackLabel.equals("More") || trackLabel.equals("App from menu") || trackLabel.equals("App from about")
					|| trackLabel.equals("Share via click on text")) {
				event = FirebaseAnalytics.Event.SHARE;
			} else {
				event = FirebaseAnalytics.Event.VIEW_ITEM;
			}

            Bundle bundle = new Bundle();
            // The label goes in CONTENT_TYPE, which is what tells apart events that share one
            // Firebase event name.
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, trackLabel);

			// -500 indica que nenhum valor foi informado
			if (value != -500) {
				bundle.putString(FirebaseAnalytics.Param.VALUE,  "" + value);
			}
			FirebaseAnalytics.getInstance(activity).logEvent(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
