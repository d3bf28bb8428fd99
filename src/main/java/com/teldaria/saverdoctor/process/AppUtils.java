package com.teldaria.saverdoctor.process;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

/**
 * Facts about the device and this package.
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
}
