package app.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class AppsLauncher {
	
	public static void openMotivationApp(Context context) {
		openApp(context, "com.example.frasesdemotivacao");
	}
	
	public static void openEvangelicalApp(Context context) {
		openApp(context, "com.example.mensagensevangelicas");
	}
	
	private static void openApp(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		String marketUrl = "market://details?id=" + packageName;

	    Intent i;
	    try {
	        i = manager.getLaunchIntentForPackage(packageName);
	        // getLaunchIntentForPackage returns null when the package is not installed or has no
	        // launcher activity, which is the case that falls back to the store listing.
	        if (i == null) {
	            i = new Intent(Intent.ACTION_VIEW);
	            i.setData(Uri.parse(marketUrl));
	        }
	        context.startActivity(i);
	    } catch (ActivityNotFoundException e) {
	        Log.d("AppsProvider", "ActivityNotFoundException");
	    }
	}
	
	public static void openDeveloperPage(Context context) {
		String marketUrl = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
		Intent i;
	    try {
	    	i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(marketUrl));
	        context.startActivity(i);
	    } catch (ActivityNotFoundException e) {
	        Log.d("AppsProvider", "ActivityNotFoundException");
	    }
	}
}
