/*
 * Process-wide singleton that posts status-bar notifications, reading vibration and sound switches
 * from the "MsgSetting" preferences on each post. getInstance keeps the first Context it receives,
 * and every showNotification call builds a new notification under the next id.
 */
package com.evrovan.preciousmetal.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;

import com.evrovan.preciousmetal.R;

public class NotificationHelper {

    /**
     * Incremented before each post, so ids start at 1 and each notification gets its own slot
     * instead of replacing the previous one.
     */
    private int notificationId;

    private Context context;
    private SharedPreferences preferences;
    private NotificationManager notificationManager;

    private static NotificationHelper instance;

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    private NotificationHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("MsgSetting", Context.MODE_PRIVATE);
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(String subTitle, String content, long when, Intent intent) {
        ++notificationId;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setTicker(subTitle).setSmallIcon(R.mipmap.notify_icon).setContentTitle(subTitle).setContentText(content).setWhen(when)
                .setDefaults(4).setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notify));

        // Both switches default to true when the preference has never been written.
        if (preferences.getBoolean("zhendong", true)) {
            builder.setVibrate(new long[]{0, 500});
        }

        if (preferences.getBoolean("shengyin", true)) {
            // The sound URI is built from this package's name and a fixed numeric resource id.
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName()
                    + "/2131099650"));
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means an equal intent reuses one PendingIntent
        // whose extras are overwritten, so older notifications open with the newest extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        notificationManager.notify(notificationId, builder.build());
    }
}
