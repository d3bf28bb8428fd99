package com.teldaria.saverdoctor.process;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.teldaria.saverdoctor.service.ZTSaverDoctorService;

/**
 * Ends the application.
 */
public class AppHelper {
    /**
     * Stops the sticky saver service first, so the system does not start the process again for
     * it, then kills this process.
     */
    public static void exitApplication(Context context) {
        context.stopService(new Intent(context, ZTSaverDoctorService.class));
        Process.killProcess(Process.myPid());
    }
}
