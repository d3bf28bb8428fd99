package com.teldaria.saverdoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.notification.Notifications;
import com.teldaria.saverdoctor.settings.SettingsStore;

/**
 * The background saver service. It registers itself with the application while it runs and shows
 * the battery notification when that setting is on.
 */
public class ZTSaverDoctorService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ZTSaverDoctor.setService(this);
        if (SettingsStore.getInstance(this).getBoolean("SHOW_NOTITY_ICON", true)) {
            Notifications.showIcon(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ZTSaverDoctor.setService(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
