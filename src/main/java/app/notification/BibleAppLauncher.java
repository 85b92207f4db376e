/*
 * Launches a Bible app chosen by device language. It tries the package's launch intent and, when
 * there is none, opens the store listing for that same package; if nothing can handle the intent,
 * it logs under the app name.
 */
package app.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.ipharez.versiculododia.R;

import java.util.Locale;

public class BibleAppLauncher {
	private static String bibleAppUrl;
	
	public static void openBibleApp(Context context) {
		PackageManager manager = context.getPackageManager();
		bibleAppUrl = "market://details?id=org.example.android.abiblia.kjv";
		String bibleAppId = "org.example.android.abiblia.kjv";
		// A "pt" device language swaps the package id and its listing URL together, so the launch
		// attempt and the fallback refer to the same app.
		if (Locale.getDefault().getLanguage().contentEquals("pt")) {
			bibleAppUrl = "market://details?id=org.example.android.abiblia.jfa";
			bibleAppId = "org.example.android.abiblia.jfa";
		}

	    Intent i;
	    try {
	        i = manager.getLaunchIntentForPackage(bibleAppId);
	        if (i == null) {
	            i = new Intent(Intent.ACTION_VIEW);
	            i.setData(Uri.parse(bibleAppUrl));
	        }
	        context.startActivity(i);
	    } catch (ActivityNotFoundException e) {
	        Log.d(context.getString(R.string.app_name), "ActivityNotFoundException");
	    }
	}
}
