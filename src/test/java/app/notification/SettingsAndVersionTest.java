/*
 * Checks the SettingsPrefs defaults and stored values, and the order in which VersionChecker
 * records and compares the stored app version.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndVersionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsReadTheirStoredValuesElseTheDefaults() {
        // Unset keys give font size 18, the default typeface, a 4-hour notification interval and a
        // fixed primary color.
        assertEquals(18f, SettingsPrefs.getFontSize(context), 0f);
        assertSame(Typeface.DEFAULT, SettingsPrefs.getTypeface(context));
        assertEquals(4f, SettingsPrefs.getNotificationTime(context), 0f);
        assertEquals(0xFF303F9F, SettingsPrefs.getPrimaryColor(context, false));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_key_font_size", "24")
                .putString("pref_key_typeface", "DEFAULT").commit();
        SettingsPrefs.setNotificationEnabled(context, false);

        assertEquals(24f, SettingsPrefs.getFontSize(context), 0f);
        assertSame(Typeface.DEFAULT, SettingsPrefs.getTypeface(context));
        assertFalse(SettingsPrefs.isNotificationEnabled(context));
    }

    @Test
    public void versionIsRecordedAndChangesAreSeen() {
        // A fresh install has no stored version. hasVersionChanged does not count that as a
        // change, while shouldUpdate reports it once and records it, so its second call is false.
        assertFalse(VersionChecker.hasVersionChanged(context));
        assertTrue(VersionChecker.shouldUpdate(context, 1));
        assertFalse(VersionChecker.hasVersionChanged(context));
        assertFalse(VersionChecker.shouldUpdate(context, 1));
        assertTrue(VersionChecker.updateStoredVersion(context, 2, false));
        assertFalse(VersionChecker.hasVersionChanged(context));

        // A stored value of 5 is reported as a change, unlike the 2 just written.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PREF_LAST_VERSION_WAS_LESS_THAN", 5).commit();
        assertTrue(VersionChecker.hasVersionChanged(context));
    }
}
