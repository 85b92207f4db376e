/*
 * Checks that AppsLauncher and BibleAppLauncher start an app directly when it is installed and
 * otherwise open its store page through a market: URI. install() makes a package look installed by
 * registering a main launcher activity for it. started() pops the next activity the test activity
 * started, so each assertion reads the intent of the call just before it.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

    private void install(String packageName) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    private Intent started() {
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void otherAppsOpenWhenInstalledElseTheirStorePage() {
        // Nothing is installed yet, so the store page is opened.
        AppsLauncher.openMotivationApp(context);
        assertEquals("market://details?id=com.example.frasesdemotivacao", started().getDataString());

        install("com.example.mensagensevangelicas");
        AppsLauncher.openEvangelicalApp(context);
        assertEquals("com.example.mensagensevangelicas", started().getComponent().getPackageName());

        AppsLauncher.openDeveloperPage(context);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void bibleAppFollowsTheDeviceLanguage() {
        // A Brazilian Portuguese locale picks the jfa edition and a US locale picks the kjv one.
        Locale.setDefault(new Locale("pt", "BR"));
        BibleAppLauncher.openBibleApp(context);
        assertEquals("market://details?id=org.example.android.abiblia.jfa", started().getDataString());

        Locale.setDefault(Locale.US);
        BibleAppLauncher.openBibleApp(context);
        assertEquals("market://details?id=org.example.android.abiblia.kjv", started().getDataString());

        // Once that edition is installed, the app itself is launched instead of its store page.
        install("org.example.android.abiblia.kjv");
        BibleAppLauncher.openBibleApp(context);
        assertEquals("org.example.android.abiblia.kjv", started().getComponent().getPackageName());
    }
}
