package lib.core;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's activity agent that SaverDoctorTabActivity attaches. The ad service is
 * not rebuilt: attach does nothing.
 */
public class ActivityAgent {
    public static void attach(Activity activity) {
    }
}
