/*
 * Application subclass that, when the process starts, loads settings, registers receivers, reads
 * the app list, maps icon keys 1 to 8 to drawables and prepares the process and time helpers. It
 * publishes the results through public static fields that other code reads directly. A "reporter"
 * background thread and its Handler are created once, when the class loads. A Service reference is
 * also kept statically through setService and getService.
 */
package com.teldaria.saverdoctor;

import android.app.Application;
import android.app.Service;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;

import com.teldaria.saverdoctor.availtime.AvailableTimeUtil;
import com.teldaria.saverdoctor.avtime.AvTimeDao;
import com.teldaria.saverdoctor.settings.SettingsStore;
import com.teldaria.saverdoctor.process.AppUtils;
import com.teldaria.saverdoctor.process.ProcessCleaner;
import com.teldaria.saverdoctor.process.ReceiverManager;

import com.teldaria.saverdoctor.R;

import java.util.ArrayList;

public class ZTSaverDoctor extends Application {
    /**
     * Replaced in onCreate by the value AppUtils reports, so it holds false only until the
     * Application is created.
     */
    public static boolean powerSaverEnabled = false;

    public static float density;

    private SettingsStore storage = null;

    /**
     * Percentage read from settings in onCreate; the stored string "20" parses to 20.
     */
    public static int lowPowerThreshold;

    public static Service service = null;

    public static ArrayList appList = null;

    public static SparseIntArray iconResIds = new SparseIntArray();

    public static boolean running = true;

    /**
     * The thread must be started before getLooper is called, which is why the static block starts
     * it first; an unstarted HandlerThread has no looper to give.
     */
    private static final HandlerThread reporterThread = new HandlerThread(
            "reporter");
    public static final Handler reporterHandler;
    static {
        reporterThread.start();
        reporterHandler = new Handler(reporterThread.getLooper());
    }

    @Override
    public void onCreate() {
        storage = SettingsStore.getInstance(this);
        ReceiverManager.getInstance().register(this);
        appList = AvTimeDao.getInstance(this).queryAll();
        // Integer keys 1 through 8 each map to one drawable; a key that was never put reads back
        // as 0 from SparseIntArray.get.
        iconResIds.put(1, R.drawable.call);
        iconResIds.put(2, R.drawable.internet);
        iconResIds.put(3, R.drawable.game);
        iconResIds.put(4, R.drawable.music);
        iconResIds.put(5, R.drawable.video);
        iconResIds.put(6, R.drawable.reading);
        iconResIds.put(7, R.drawable.photos);
        iconResIds.put(8, R.drawable.gps);
        ProcessCleaner.getInstance(this).initLists();
        AppUtils.prepare(this);
        powerSaverEnabled = AppUtils.isPowerSaverEnabled(this);
        density = AppUtils.getDensity(this);
        AvailableTimeUtil.initBaseAvailTime(this);
        // When the preference has never been stored, this defaults to true.
        showLowPowerNotification = storage.getBoolean("show_low_power_notification",
                true);
        // Integer.valueOf throws NumberFormatException if the stored string is not a whole number,
        // which would abort onCreate.
        lowPowerThreshold = Integer.valueOf(storage.getString(
                "low_power_notification", "20"));
    }

    /**
     * Static setter, so only the most recently set Service is kept.
     */
    public static void setService(Service service) {
        ZTSaverDoctor.service = service;
    }

    public static Service getService() {
        return ZTSaverDoctor.service;
    }

    public static boolean showLowPowerNotification = true;

}
