/*
 * Turns an incoming broadcast carrying title, message, newsId and newsGroup extras into a toast
 * and a status-bar notification that opens the main screen for that news item. Two flags in the
 * "setting" shared preferences, both defaulting to true, decide whether anything is shown and
 * whether a sound plays. Any exception during handling is caught and ignored, so a malformed
 * broadcast simply produces no output.
 */
package yjc.iranappsazan.ir.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.PMain;
import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.util.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {
    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            String title, message, newsid, newsgroup;
            title = bundle.getString("title");
            message = bundle.getString("message");
            newsid = bundle.getString("newsId");
            newsgroup = bundle.getString("newsGroup");
            // Only title and message are required; a null newsId or newsGroup is passed on
            // unchanged.
            if (title == null || message == null)
                return;
            SharedPreferences prefs = MyApp.getContext()
                    .getSharedPreferences("setting", Context.MODE_PRIVATE);
            Boolean rec = prefs.getBoolean("notificationRec", true);
            Boolean sound = prefs.getBoolean("notificationSound", true);

            if (rec) {
                Toast toast = Toast.makeText(context, title + ", " + message, Toast.LENGTH_LONG);
                toast.show();

                Intent intentpm = new Intent(context, PMain.class);
                intentpm.putExtra("notification", true);
                intentpm.putExtra("newsId", newsid);
                intentpm.putExtra("newsGroup", newsgroup);
                // If the main screen is already in the task, the activities above it are closed
                // rather than a new copy being stacked.
                intentpm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending intent for this
                // screen is cancelled, so only the newest news extras stay live.
                PendingIntent progressPendingIntent = PendingIntent.getActivity(context,
                        0, intentpm, PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification n = new Notification.Builder(context)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setAutoCancel(true).setWhen(System.currentTimeMillis())
                        .setTicker(title)
                        .setContentIntent(progressPendingIntent).getNotification();
                // The fixed id 0 makes each new notification replace the previous one instead of
                // adding another.
                notificationManager.notify(0, n);

                if (sound)
                    AppUtils.playNotificationSound(context);
            }
        } catch (Exception ex) {
        }
    }
}
