package com.teldaria.saverdoctor.process;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Facts about the device and this package, and the device settings and hardware states that the
 * available time and the ignore list rest on.
 */
public class AppUtils {
    /**
     * The device's CPU core count; 4 is neutral in the available time's power saver scaling.
     */
    public static int powerSaverScale = 4;

    public static void prepare(Context context) {
        powerSaverScale = Runtime.getRuntime().availableProcessors();
    }

    /**
     * Whether the platform's battery saver is on.
     */
    public static boolean isPowerSaverEnabled(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The display density; callers scale pixel offsets by it.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The battery capacity in mAh from the platform's power profile, 0 when unknown.
     */
    public static float getBatteryCapacity(Context context) {
        try {
            Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = profileClass.getConstructor(Context.class).newInstance(context);
            return ((Double) profileClass.getMethod("getBatteryCapacity").invoke(profile)).floatValue();
        } catch (Exception e) {
            Logger.logError("AppUtils", "battery capacity unknown: " + e);
            return 0f;
        }
    }

    public static boolean isOfflineMode(ContentResolver resolver) {
        return Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    public static int getScreenBrightness(ContentResolver resolver) {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * An unset mode counts as automatic, as in ScreenBrightnessCmd.
     */
    public static boolean isAutoBrightness(ContentResolver resolver) {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * The screen timeout in milliseconds.
     */
    public static int getScreenTimeout(ContentResolver resolver, int defValue) {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, defValue);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /**
     * Before Android 4.0 the notification volume could be set apart from the ring volume, through
     * the notifications_use_ring_volume setting.
     */
    public static boolean hasSeparateNotificationVolume() {
        return getSdkVersion() < 14;
    }

    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static int getRingerMode(AudioManager audioManager) {
        return audioManager.getRingerMode();
    }

    public static boolean isHapticFeedbackEnabled(ContentResolver resolver) {
        return Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
    }

    /**
     * Package names of the installed home screens.
     */
    public static List<String> getLauncherPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * Package names of the installed input methods.
     */
    public static List<String> getInputMethodPackages(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<String> packages = new ArrayList<>();
        if (imm != null) {
            for (InputMethodInfo info : imm.getInputMethodList()) {
                packages.add(info.getPackageName());
            }
        }
        return packages;
    }
}
