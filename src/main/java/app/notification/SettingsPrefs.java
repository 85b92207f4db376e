/*
 * Reads and writes the app's options in the default SharedPreferences, returning a fixed default
 * when a key was never set. Numeric options such as font size and notification interval are stored
 * as strings and parsed with Float.valueOf, so a stored value that is not a number makes the
 * getter throw NumberFormatException. setNotificationTime stores the interval and then rebuilds
 * the interval alarm through NotificationAlarm.
 */
package app.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.ipharez.versiculododia.R;

public class SettingsPrefs {
	
	public static boolean isNewTestamentAllowed(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Both testaments default to allowed, which makes PromiseLoader.pickTestament choose
		// between them at random.
		return prefs.getBoolean("pref_key_allow_new_testament", true);
	}
	
	public static boolean isOldTestamentAllowed(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("pref_key_allow_old_testament", true);
	}
	
	public static float getFontSize(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default comes from R.string.default_font_size and is parsed the same way as a stored
		// value.
		return Float.valueOf(prefs.getString("pref_key_font_size", context.getString(R.string.default_font_size)));
	}
	
	public static String getLanguagePref(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("pref_key_language", "auto");
	}
	
	/* Retorna o tempo entre notificações: valores >= 1 são horas, menores que 1 são minutos (0.15 = 15m) */
	public static float getNotificationTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default "4" decodes as four hours.
		return Float.valueOf(prefs.getString("pref_key_notification_time", "4"));
	}
	
	private static int getPrimaryDarkColor(Context context, boolean isLandscape) {
		Resources res = context.getResources();
		return res.getColor(R.color.colorPrimaryDark);
	}

	public static int getPrimaryColor(Context context, boolean isLandscape) {
		return getPrimaryDarkColor(context, isLandscape);
	}

	public static Typeface getTypeface(Context context) {
    	String typefaceName = SettingsPrefs.getTypefaceName(context);
    	return loadTypeface(context, typefaceName);
    }

	public static Typeface loadTypeface(Context context, String typefaceName) {
		Typeface typeface = Typeface.DEFAULT;
    	
    	// The name is compared case-insensitively with the default typeface string. A match
    	// returns Typeface.DEFAULT, and any other name is loaded from the fonts folder in assets,
    	// e.g. "x.ttf" from fonts/x.ttf.
    	if (!typefaceName.equalsIgnoreCase(context.getString(R.string.default_typeface))) {
    		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+typefaceName);
    	}
    	return typeface;
	}
	
    public static String getTypefaceName(Context context) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("pref_key_typeface", context.getString(R.string.default_typeface));
    }

	/* Indica se a notificação agendada deve ser exibida ou não */
	public static boolean isNotificationEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Notifications default to enabled, as do their sound and vibration below.
		return prefs.getBoolean("pref_key_enable_notification", true);
	}
	
	/* Indica se a notificação deve emitir som ou não */
	public static boolean isNotificationSoundEnabled(Context context) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("pref_key_notification_sound",true);
	}
	
	/* Indica se a notificação deve vibrar ou não */
	public static boolean isVibrateEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("pref_key_notification_vibrate", true);
	}
	
	public static void setNotificationEnabled(Context context, Boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// apply writes in the background and reports no result.
		prefs.edit()
			.putBoolean("pref_key_enable_notification", value)
			.apply();
	}
	
	public static void setNotificationTime(Context context, float notificationTime) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The float is stored in its string form, e.g. 0.15f as "0.15" and 4f as "4.0", which
		// getNotificationTime parses back. commit finishes before resetTimeNotification reads the
		// value, so the rescheduled alarm uses the new interval.
		prefs.edit()
			.putString("pref_key_notification_time", String.valueOf(notificationTime))
			.commit();
		
		NotificationAlarm.resetTimeNotification(context);
	}
}
