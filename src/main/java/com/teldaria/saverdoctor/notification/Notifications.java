package com.teldaria.saverdoctor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.teldaria.saverdoctor.activity.SaverDoctorTabActivity;
import com.teldaria.saverdoctor.settings.SettingsStore;

import com.teldaria.saverdoctor.R;

/**
 * The app's notifications: the ongoing battery notification with level and available time, and
 * the low power alert.
 */
public class Notifications {
    private static final int BATTERY_ID = 1;
    private static final int LOW_POWER_ID = 2;

    /**
     * Posts or updates the ongoing battery notification from the stored level and available time;
     * it opens the app.
     */
    public static void showIcon(Context context) {
        SettingsStore prefs = SettingsStore.getInstance(context);
        int level = prefs.getInt("battery_level", 50);
        int minutes = (int) prefs.getFloat("battery_available_time", 0f);
        Intent intent = new Intent(context, SaverDoctorTabActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.battery_level)
                .setContentTitle(context.getString(R.string.nt_level, level))
                .setContentText(context.getString(R.string.nt_available, minutes / 60, minutes % 60))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        getManager(context).notify(BATTERY_ID, notification);
    }

    public static void hideIcon(Context context) {
        getManager(context).cancel(BATTERY_ID);
    }

    /**
     * Re-posts the battery notification only while the SHOW_NOTITY_ICON setting is on.
     */
    public static void refreshNotification(Context context) {
        if (SettingsStore.getInstance(context).getBoolean("SHOW_NOTITY_ICON", true)) {
            showIcon(context);
        }
    }

    /**
     * Posts the low power alert; it opens the memory tab through ACTION_LOW_POWER_SEND.
     */
    public static void showLowPower(Context context) {
        Intent intent = new Intent(context, SaverDoctorTabActivity.class);
        intent.setAction("com.teldaria.saverdoctor.ACTION_LOW_POWER_SEND");
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.level_low)
                .setContentTitle(context.getString(R.string.notify_low_level_title))
                .setContentText(context.getString(R.string.notify_low_level_content))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        getManager(context).notify(LOW_POWER_ID, notification);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
