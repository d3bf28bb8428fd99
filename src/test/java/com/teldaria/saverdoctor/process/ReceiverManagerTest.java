/*
 * Checks how battery-changed broadcasts are handled. Each broadcast stores the level and a stage
 * code in SettingsStore. Reaching the low-power threshold while unplugged posts one alert per
 * fall, and its intent opens the tab_battery_kill tab. sendBattery idles the main looper after
 * sending, so the receiver has run before any assertion.
 */
package com.teldaria.saverdoctor.process;

import static android.os.BatteryManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.activity.SaverDoctorTabActivity;
import com.teldaria.saverdoctor.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReceiverManagerTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore prefs = SettingsStore.getInstance(app);

    /** Sends a battery broadcast as the system does and lets the main thread handle it. */
    public static void sendBattery(Context context, int level, int plugged, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(EXTRA_LEVEL, level);
        // The scale is fixed at 100, so the level equals the percent.
        intent.putExtra(EXTRA_SCALE, 100);
        intent.putExtra(EXTRA_PLUGGED, plugged);
        intent.putExtra(EXTRA_STATUS, status);
        context.sendBroadcast(intent);
        // Without idling the main looper, the broadcast would not yet be delivered and the stored
        // values would be stale.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one broadcast, checks that the level was stored and returns the stage stored under
     * battery_status.
     */
    private int stageOf(int level, int plugged, int status) {
        sendBattery(app, level, plugged, status);
        assertEquals(level, prefs.getInt("battery_level", -1));
        return prefs.getInt("battery_status", -1);
    }

    @Test
    public void stageFollowsPlugLevelAndFullStatus() {
        // The stages traced here: unplugged gives 10; charging below 80 gives 1; 80 to 99 gives 2;
        // 100 while charging gives 3; FULL status gives 6. The unplugged case also leaves
        // battery_remain_time at 0.
        assertEquals(10, stageOf(90, 0, BATTERY_STATUS_DISCHARGING));
        assertEquals(0f, prefs.getFloat("battery_remain_time", -1f), 0f);
        assertEquals(1, stageOf(79, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));
        assertEquals(2, stageOf(80, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));
        assertEquals(2, stageOf(99, BATTERY_PLUGGED_USB, BATTERY_STATUS_CHARGING));
        assertEquals(3, stageOf(100, BATTERY_PLUGGED_USB, BATTERY_STATUS_CHARGING));
        assertEquals(6, stageOf(100, BATTERY_PLUGGED_USB, BATTERY_STATUS_FULL));
    }

    /**
     * Picks the low-power alert out by its title, since other notifications may be posted too;
     * returns null if there is none.
     */
    private Notification lowPowerNotification(NotificationManager nm) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (app.getString(R.string.notify_low_level_title).equals(shadowOf(n).getContentTitle())) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void fallingToTheThresholdAlertsOncePerFallAndOpensTheMemoryTab() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        sendBattery(app, 21, 0, BATTERY_STATUS_DISCHARGING);
        assertNull(lowPowerNotification(nm));
        // 21 is above the threshold of 20 used here, so only the drop to 20 alerts; reaching the
        // threshold is enough.
        sendBattery(app, 20, 0, BATTERY_STATUS_DISCHARGING);
        Notification alert = lowPowerNotification(nm);
        assertEquals(app.getString(R.string.notify_low_level_content), shadowOf(alert).getContentText());

        nm.cancelAll();
        // After the alert was cancelled, a further drop to 19 posts nothing, so one fall alerts
        // only once.
        sendBattery(app, 19, 0, BATTERY_STATUS_DISCHARGING);
        assertNull(lowPowerNotification(nm));
        // plugging in ends the fall; the next one alerts again
        sendBattery(app, 19, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        assertNull(lowPowerNotification(nm));
        sendBattery(app, 18, 0, BATTERY_STATUS_DISCHARGING);
        alert = lowPowerNotification(nm);

        Intent intent = shadowOf(alert.contentIntent).getSavedIntent();
        // The alert's saved intent, fed to the tab activity, selects the tab_battery_kill tab.
        SaverDoctorTabActivity tabs = Robolectric.buildActivity(SaverDoctorTabActivity.class, intent).create().get();
        assertEquals("tab_battery_kill", tabs.getTabHost().getCurrentTabTag());

        // off in the settings: no alert
        nm.cancelAll();
        // The receiver reads the static flag, so setting it false suppresses the alert even though
        // the drop from 30 to 10 crosses the threshold.
        ZTSaverDoctor.showLowPowerNotification = false;
        sendBattery(app, 30, 0, BATTERY_STATUS_DISCHARGING);
        sendBattery(app, 10, 0, BATTERY_STATUS_DISCHARGING);
        assertNull(lowPowerNotification(nm));
    }
}
