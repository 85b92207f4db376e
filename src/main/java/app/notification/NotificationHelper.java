/*
 * Posts a single notification carrying a randomly loaded promise. PromiseLoader supplies the Book;
 * its text becomes the content and its string form travels in the tap intent for MainActivity,
 * while SettingsPrefs sets colour, vibration and sound. Any exception along the way is logged
 * rather than propagated.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ipharez.versiculododia.R;
import com.ipharez.versiculododia.activity.MainActivity;

import model.Book;

public class NotificationHelper {
	/**
	 * Extra key under which a tapped notification passes the promise to MainActivity.
	 */
	public static String promessaExtra = "EXTRA_NOTIFY_PROMESSA";
    
	public static void showNotification(Context context) {
        Log.d("ShowNotification", "show started");
        try {
            Book book = PromiseLoader.loadRandomPromise(context);

            // resolver Intent
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra(promessaExtra, book.toString());

            PendingIntent resultPending;

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so a tap opens the promise currently shown; versions after R also need the
            // FLAG_IMMUTABLE mutability flag.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                resultPending = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPending = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // On Android O and later, this channel id must match the channel created below, or the
            // notification is not shown.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "caixinhapromessas")
                            .setSmallIcon(R.drawable.flower_icon)
                            .setContentTitle(context.getString(R.string.notification_title))
                            .setContentText(book.getText())
                            .setColor(SettingsPrefs.getPrimaryColor(context, true))
                            .setAutoCancel(true);
            if (SettingsPrefs.isVibrateEnabled(context)) {
                // The pattern waits 500 ms and then vibrates for 500 ms.
                mBuilder.setVibrate(new long[]{500, 500});
            }

            if (SettingsPrefs.isNotificationSoundEnabled(context)) {
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            mBuilder.setContentIntent(resultPending);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("caixinhapromessas", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            // A fixed id means each new notification replaces the previous one instead of
            // stacking.
            int mId = 712;
            notificationManager.notify(mId, mBuilder.build());
            Log.d("ShowNotification", "show finished");
        } catch (Exception e) {
            Log.d("ShowNotification", "Error on show:\n"+e.getMessage());
        }
	}
}
