/*
 * Checks the battery time estimate. A base in minutes comes from battery capacity, and each device
 * setting on its power-saving side adds a fixed bonus. With power saver on, base and bonus are
 * scaled, and the total is capped at four days. refreshAvailTime scales the estimate by battery
 * level, stores it and posts it as an ongoing notification. The @Before method puts every setting
 * on its saving side, and assertChange then flips settings one at a time, measuring each against
 * the previous estimate.
 */
package com.teldaria.saverdoctor.availtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings.System;
import android.telephony.TelephonyManager;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.process.AppUtils;
import com.teldaria.saverdoctor.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AvailableTimeUtilTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore prefs = SettingsStore.getInstance(app);
    private final ContentResolver resolver = app.getContentResolver();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Holds the last estimate. It must be set before the first assertChange, because each call
     * measures its delta from this value.
     */
    private float time;

    /** Every setting on its saving side: each adds its bonus, automatic brightness costs 150. */
    @Before
    public void savingSettings() {
        System.putInt(resolver, System.AIRPLANE_MODE_ON, 1);
        System.putInt(resolver, System.SCREEN_BRIGHTNESS_MODE, System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        System.putInt(resolver, System.SCREEN_BRIGHTNESS, 0);
        System.putInt(resolver, System.SCREEN_OFF_TIMEOUT, 15000);
        phone.setDataEnabled(false);
        wifi.setWifiEnabled(false);
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        BluetoothAdapter.getDefaultAdapter().disable();
        ContentResolver.setMasterSyncAutomatically(false);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        System.putInt(resolver, System.HAPTIC_FEEDBACK_ENABLED, 0);
        // At 100% the full estimate is expected; the refresh test lowers the level to 35 to show
        // the scaling.
        prefs.putInt("battery_level", 100);
    }

    /**
     * Applies one change, recomputes, checks the delta within 0.01 minutes, then keeps the new
     * value as the baseline. Each step is therefore measured from the state the earlier steps
     * left, so reordering the calls can change the expected deltas.
     */
    private void assertChange(float minutes, Runnable change) {
        change.run();
        float next = AvailableTimeUtil.calCurrentAvailTime(app);
        assertEquals(minutes, next - time, 0.01f);
        time = next;
    }

    @Test
    public void baseFromCapacityPlusEachSettingsAdjustment() {
        // base: 1000 mAh (Robolectric's power profile) / 1500 x 60 = 40 minutes
        AvailableTimeUtil.initBaseAvailTime(app);
        time = AvailableTimeUtil.calCurrentAvailTime(app);
        // The adjustments listed sum to 1300 minutes on top of the 40-minute base, for 1340; the
        // later tests reuse 40 and 1300.
        assertEquals(40f + 300 - 150 + 150 + 300 + 300 + 150 + 150 + 50 + 50, time, 0.01f);
        // Computing the estimate also stores it under battery_available_time.
        assertEquals(time, prefs.getFloat("battery_available_time", 0f), 0f);

        assertChange(-300, () -> System.putInt(resolver, System.AIRPLANE_MODE_ON, 0));
        assertChange(150, () -> System.putInt(resolver, System.SCREEN_BRIGHTNESS_MODE, 0));
        assertChange(-150, () -> System.putInt(resolver, System.SCREEN_BRIGHTNESS, 255));
        assertChange(-150, () -> System.putInt(resolver, System.SCREEN_OFF_TIMEOUT, 60000));
        assertChange(-300, () -> phone.setDataEnabled(true));
        assertChange(-300, () -> wifi.setWifiEnabled(true));
        assertChange(-150, () -> BluetoothAdapter.getDefaultAdapter().enable());
        assertChange(-150, () -> ContentResolver.setMasterSyncAutomatically(true));
        assertChange(-50, () -> audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL));
        assertChange(-50, () -> audio.setStreamVolume(AudioManager.STREAM_RING,
                audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0));
        assertChange(-50, () -> System.putInt(resolver, System.HAPTIC_FEEDBACK_ENABLED, 1));
    }

    @Test
    public void powerSaverScalesByCoresAndTheTimeIsCappedAtFourDays() {
        ZTSaverDoctor.powerSaverEnabled = true;
        AppUtils.powerSaverScale = 2;
        // The base is rebuilt after changing the scale, because the comment below shows the base
        // itself depends on it.
        AvailableTimeUtil.initBaseAvailTime(app);
        // base x 16/4, settings x 4/2
        assertEquals(40f * 4 + 1300f * 2, AvailableTimeUtil.calCurrentAvailTime(app), 0.01f);
        // With scale 1 the factors become x16 and x4, and the base is rebuilt again to pick that
        // up.
        AppUtils.powerSaverScale = 1;
        AvailableTimeUtil.initBaseAvailTime(app);
        // 640 + 5200 is over 5760 minutes
        assertEquals(5760f, AvailableTimeUtil.calCurrentAvailTime(app), 0f);
    }

    @Test
    public void refreshShowsTheBatteryNotificationOnlyWhileItsSettingIsOn() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // At 35% the estimate becomes 1340 x 0.35 = 469; the int cast drops any fraction of the
        // stored float.
        prefs.putInt("battery_level", 35);
        AvailableTimeUtil.refreshAvailTime(app);
        // (40 + 1300) x 0.35
        int minutes = (int) prefs.getFloat("battery_available_time", 0f);
        assertEquals(469, minutes);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Battery 35%", shadowOf(shown).getContentTitle());
        // 469 minutes is formatted as "Available 7 h 49 min", using integer division and remainder
        // by 60.
        assertEquals("Available " + minutes / 60 + " h " + minutes % 60 + " min", shadowOf(shown).getContentText());
        // The notification is ongoing, so the user cannot swipe it away.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // With the icon setting off, cancelAll clears the earlier notification, so an empty list
        // proves this refresh posted none.
        prefs.putBoolean("SHOW_NOTITY_ICON", false);
        nm.cancelAll();
        AvailableTimeUtil.refreshAvailTime(app);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
