/*
 * Keeps the installed version code in preferences so the app can react to upgrades.
 * updateStoredVersion records the version and reports whether the previously stored one was below
 * a minimum. hasVersionChanged compares the stored value with the current one.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class VersionChecker {
	
    private static String lastVersionKey = "PREF_LAST_VERSION_WAS_LESS_THAN";
    
    private static int getVersionCode(Context context){
    	try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 0 doubles as "unknown", which updateStoredVersion replaces with the caller's minimum.
		return 0;
    }
    
    public static boolean hasVersionChanged(Context context){
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int lastSavedVersion = prefs.getInt(lastVersionKey, 0);
        // 0 means no version was ever stored, so a first run counts as unchanged.
        if (lastSavedVersion != 0) { // não é a primeira vez que o aplicativo é executado
        	return getVersionCode(context) != lastSavedVersion;
        }
        return false;
    }
    
    public static boolean shouldUpdate(Context context, int requiredVersion) {
        return updateStoredVersion(context, requiredVersion, true);
    }

    @SuppressLint("CommitPrefEdits")
	public static boolean updateStoredVersion(Context context, int versionMinimum, boolean update) {
        int currentVersion = getVersionCode(context);
        if (currentVersion == 0) currentVersion = versionMinimum;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // This is read before the write below, so the result reflects the previous launch: stored
        // 0 with minimum 5 returns true, and stored 7 returns false.
        int storedVersion = prefs.getInt(lastVersionKey, 0);
        if (update) {
        	prefs.edit().putInt(lastVersionKey, currentVersion).commit();
        }
        return (storedVersion < versionMinimum);
    }

}
