/*
 * Estimates how many minutes of use the battery has left and stores that figure. A base time comes
 * from battery capacity, a sum of minute bonuses and penalties comes from current device settings,
 * and their total is scaled by the stored battery level and capped. initBaseAvailTime fills the
 * shared static mBaseAvailTime and has to run before calCurrentAvailTime; until then the base is 0
 * and only the settings adjustment counts. refreshAvailTime chains the estimate with a
 * notification refresh, and SettingToggle.notifyListeners calls it whenever a watched setting
 * changes.
 */
package com.teldaria.saverdoctor.availtime;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.notification.Notifications;
import com.teldaria.saverdoctor.settings.SettingsStore;
import com.teldaria.saverdoctor.process.AppUtils;
import com.teldaria.saverdoctor.process.Constants;
import com.teldaria.saverdoctor.process.Logger;
import com.teldaria.saverdoctor.settings.DataToggle;

public class AvailableTimeUtil {

    /**
     * base available time in minutes for a full battery
     */
    private static float mBaseAvailTime = 0f;

    /**
     * Sets the shared base time once per call, and it is not recomputed on its own. The power
     * saver flag and scale are read only here, so the base reflects their values at the time of
     * the call.
     */
    public static void initBaseAvailTime(Context context) {
    	Logger.logDebugIf(true, "AvailableTimeUtil", "Enter initBaseAvailableTime context is " + context);

        // fall back to the default capacity when the device does not report one
        float capacity = AppUtils.getBatteryCapacity(context);
        if (capacity <= 0f)
            capacity = Constants.DEFAULT_BATTERY_CAPACITY;

        // Capacity divided by BASE_CAPACITY is taken as hours and turned into minutes; for
        // example, a capacity of twice BASE_CAPACITY gives 2 × 60 = 120 minutes.
        mBaseAvailTime = (capacity/Constants.BASE_CAPACITY) * 60f; // hours to minutes

        if (ZTSaverDoctor.powerSaverEnabled) {
        	float scale = AppUtils.powerSaverScale;
        	// Multiplies the base by 16 / scale²; a scale of 2 quadruples it and a scale of 4
        	// leaves it unchanged.
        	mBaseAvailTime = 16f / (scale * scale) * mBaseAvailTime;
        }

        Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone capacity is " + capacity);
        Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone mBaseAvailTime is " + mBaseAvailTime);

        Logger.logDebugIf(true, "AvailableTimeUtil", "Leave initBaseAvailableTime");
    }

    /**
     * Reads the level from the settings store, defaulting to 50 when "battery_level" is absent,
     * and recomputes the system-status adjustment on every call. The result is both saved and
     * returned.
     */
    public static float calCurrentAvailTime(Context context) {
    	Logger.logDebugIf(true, "AvailableTimeUtil", "Enter calCurrentAviableTime context is " + context);

        SettingsStore prefs = SettingsStore.getInstance(context);
        final int currentLevel = prefs.getInt("battery_level", 50);

        Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone battery level is " + currentLevel);

        float availTimeOfSysStatus = calAvailTimeBySysStatus(context);
        Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone availtime by sys status " + availTimeOfSysStatus);

        // The adjustment is added to the full-battery base before the level scaling, so it shrinks
        // with the battery too; for example, a base of 600 and an adjustment of -100 at level 50
        // give (600 - 100) × 50 / 100 = 250 minutes.
        float originAvailTime = (mBaseAvailTime + availTimeOfSysStatus) * currentLevel / 100;
        Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone origin available time  " + originAvailTime);

        // should less than 4 days
        final float destAvailTime = originAvailTime > 5760 ? 5760 : originAvailTime;
        Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone dest available time  " + destAvailTime);

        // Persists the capped value, so later readers of "battery_available_time" see the same
        // figure this call returns.
        prefs.putFloat("battery_available_time", destAvailTime);

        Logger.logDebugIf(true, "AvailableTimeUtil", "CurrentAviableTime:" + destAvailTime + "CurrentLevel:"+ currentLevel);

        Logger.logDebugIf(true, "AvailableTimeUtil", "Leave calCurrentAviableTime");

        return destAvailTime;
    }

    /**
     * Adds up a fixed minute bonus for each power-saving state and subtracts costs for brightness
     * and volume. Before the power saver scaling, the sum ranges from -200 (auto brightness or
     * full manual brightness, full volume, nothing else earned) to 1450 (every bonus, manual
     * brightness 0, volume 0).
     */
    private static float calAvailTimeBySysStatus(Context context) {
    	Logger.logDebugIf(true, "AvailableTimeUtil", "Enter calAvaliTimeBySysStatus context is " + context);

        float tempTime = 0;
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        ContentResolver resolver = context.getContentResolver();

        // offline mode
        boolean isOfflineMode = AppUtils.isOfflineMode(resolver);
        if (isOfflineMode) {
            tempTime += 300f;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone offline mode " + isOfflineMode + " tempTime = " + tempTime );
        }

        // auto / manual brightness, manual: -150 ~ 0
        int adjustBright = AppUtils.getScreenBrightness(resolver);
        boolean isAutoBright = AppUtils.isAutoBrightness(resolver);
        if (!isAutoBright) {
            // Manual brightness on the 0–255 scale costs up to 150 minutes; for example, 255 costs
            // 150 and 128 costs about 75.3.
            tempTime -= adjustBright * 150f / 255f;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone auto bright  " + isAutoBright + " tempTime = " + tempTime );
        } else {
            // Auto brightness is charged the same as full manual brightness.
            tempTime -= 150f;
        }

        // screen timeout
        int screenTimeoutValue = AppUtils.getScreenTimeout(resolver, 30 * 1000);
        // 30 000 ms is passed as the second argument, and any timeout of 30 seconds or less earns
        // 150 minutes.
        if (screenTimeoutValue <= 30 * 1000) {
            tempTime += 150f;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone screen timeout  " + screenTimeoutValue + " tempTime = " + tempTime );
        }

        // mobile data
        boolean isMobileDataConnected = DataToggle.getInstance(context).isOn();
        if (!isMobileDataConnected) {
            tempTime += 300f;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone gprs is   " + isMobileDataConnected + " tempTime = " + tempTime );
        }

        // wifi
        boolean isWIFIEnable = AppUtils.isWifiEnabled(context);
        if (!isWIFIEnable) {
            tempTime += 300f;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone wifi is   " + isWIFIEnable + " tempTime = " + tempTime );
        }

        // ringer vol
        int currentVol, maxVol;
        // The stream values feed the volume penalty below, where the float cast keeps currentVol /
        // maxVol from truncating to 0; for example, 5 of 7 costs about 35.7 minutes. In the first
        // branch, "notifications_use_ring_volume" is set to 1 around the notification-stream reads
        // and set back to 0 afterwards, so the restore has to follow both reads.
        if (AppUtils.hasSeparateNotificationVolume()) {
            if (Settings.System.getInt(resolver,
                                       "notifications_use_ring_volume", 0) == 0) {
                Settings.System.putInt(resolver,
                                       "notifications_use_ring_volume", 1);
                currentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                Settings.System.putInt(resolver,
                                       "notifications_use_ring_volume", 0);
            } else {
                currentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            }
        } else {
            currentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        }

        // full volume costs 50
        tempTime -= (float) currentVol / maxVol * 50f;

        // bluetooth, counted as off when not supported
        boolean isBluetoothEnabled = false;
        // When Bluetooth is not supported, isBluetoothEnabled stays false, so the device still
        // earns the 150-minute bonus.
        if (AppUtils.isBluetoothSupported())
            isBluetoothEnabled = AppUtils.isBluetoothEnabled();
        if (!isBluetoothEnabled) {
            tempTime += 150f;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone bluetooth is   " + isBluetoothEnabled + " tempTime = " + tempTime );
        }

        // sync
        boolean isSyncEnabled = AppUtils.isSyncEnabled();
        if (!isSyncEnabled) {
            tempTime += 150;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone sync is   " + isSyncEnabled + " tempTime = " + tempTime );
        }

        // bibrator ,固定 50f

        boolean isVibratorOn = AppUtils.getRingerMode(mAudioManager) != AudioManager.RINGER_MODE_SILENT;
        // isVibratorOn is true for every ringer mode except silent, so only silent mode earns
        // these 50 minutes.
        if (!isVibratorOn) {
            tempTime += 50;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone bibrator is   " + isVibratorOn + " tempTime = " + tempTime );
        }

        // haptic feedback
        boolean isFeedbacked = AppUtils.isHapticFeedbackEnabled(context.getContentResolver());
        if (!isFeedbacked) {
            tempTime += 50;
            Logger.logDebugIf(true, "AvailableTimeUtil", "Local phone feedback is   " + isFeedbacked + " tempTime = " + tempTime );
        }
        // power saver mode
        if (ZTSaverDoctor.powerSaverEnabled) {
        	// Scales the whole sum by 4 / scale; a scale of 2 doubles it. Together with the 16 /
        	// scale² base factor, a scale of 4 leaves both parts unchanged.
        	tempTime *= 4f / AppUtils.powerSaverScale;
        }
    	Logger.logDebugIf(true, "AvailableTimeUtil", "Leave calAvaliTimeBySysStatus tempTime is " + tempTime);

        return tempTime;
    }

    /**
     * Recalculates the available time and refreshes the notification.
     *
     * @param context
     */
    public static void refreshAvailTime(Context context) {
    	// The estimate is recomputed and stored before the notification refresh, and the returned
    	// value is discarded.
    	calCurrentAvailTime(context);
    	Notifications.refreshNotification(context);
    }

}
