package com.teldaria.saverdoctor.status;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncStatusObserver;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;

import com.teldaria.saverdoctor.settings.DataToggle;
import com.teldaria.saverdoctor.settings.ScreenTimeoutToggle;
import com.teldaria.saverdoctor.settings.SettingToggle;
import com.teldaria.saverdoctor.settings.SyncToggle;
import com.teldaria.saverdoctor.settings.VibrateToggle;
import com.teldaria.saverdoctor.settings.WifiToggle;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches wifi, connectivity, ringer mode, screen timeout and sync settings while the attached
 * screen is resumed. When one of them changes the matching toggle's level, the toggle's listeners
 * are told through notifyListeners.
 */
public class StatusMonitor extends BroadcastReceiver implements SyncStatusObserver {
    private static StatusMonitor instance;

    private Context context;
    private Activity screen;
    private Handler handler = new Handler();
    private ContentObserver timeoutObserver;
    private Object syncHandle;
    /**
     * The level each toggle had when last read. Sticky broadcasts on register and changes that
     * leave a toggle's level alone (connectivity through wifi, ringer silent) tell nothing.
     */
    private Map<SettingToggle, Integer> levels = new HashMap<SettingToggle, Integer>();

    public synchronized static StatusMonitor getInstance(Context ctxt) {
        if (instance == null)
            instance = new StatusMonitor(ctxt);

        return instance;
    }

    protected StatusMonitor(Context ctxt) {
        context = ctxt.getApplicationContext();
        timeoutObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                check(ScreenTimeoutToggle.getInstance(context));
            }
        };
    }

    /**
     * Only the attached screen's resume and pause start and stop the watching.
     */
    public void attach(Activity activity) {
        screen = activity;
    }

    public void resume(Activity activity) {
        if (activity != screen)
            return;

        levels.clear();
        read(WifiToggle.getInstance(context));
        read(DataToggle.getInstance(context));
        read(VibrateToggle.getInstance(context));
        read(ScreenTimeoutToggle.getInstance(context));
        read(SyncToggle.getInstance(context));

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(this, filter);

        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT), false,
                timeoutObserver);
        syncHandle = ContentResolver.addStatusChangeListener(
                ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, this);
    }

    public void pause(Activity activity) {
        if (activity != screen)
            return;

        context.unregisterReceiver(this);
        context.getContentResolver().unregisterContentObserver(timeoutObserver);
        ContentResolver.removeStatusChangeListener(syncHandle);
    }

    @Override
    public void onReceive(Context ctxt, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            check(WifiToggle.getInstance(context));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            check(DataToggle.getInstance(context));
        } else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
            check(VibrateToggle.getInstance(context));
        }
    }

    /**
     * Comes on a binder thread, so the check is posted to the main thread where the listeners draw.
     */
    @Override
    public void onStatusChanged(int which) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                check(SyncToggle.getInstance(context));
            }
        });
    }

    private int read(SettingToggle toggle) {
        // getLevel refreshes the toggle's cached state that notifyListeners passes on.
        int level = toggle.getLevel();
        levels.put(toggle, level);
        return level;
    }

    private void check(SettingToggle toggle) {
        Integer last = levels.get(toggle);
        if (read(toggle) != last) {
            toggle.notifyListeners();
        }
    }
}
