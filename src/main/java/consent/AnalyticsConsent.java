/*
 * Reads the analytics consent flag from the default shared preferences; a missing key counts as no
 * consent.
 */
package consent;

import android.app.Activity;
import android.preference.PreferenceManager;

/**
 * The user's answer to the analytics question; false until the user gives consent.
 */
public class AnalyticsConsent {

    public static boolean hasConsent(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("pref_key_analytics_consent", false);
    }
}
