package com.teldaria.saverdoctor.optimize;

import android.app.Activity;

import com.teldaria.saverdoctor.rater.ActivityRegistry;

/**
 * Entry of the battery menu's rate item: it opens the app's page in the store.
 */
public class Optimizer {

    public static void startOptimize(Activity activity) {
        ActivityRegistry.rate(activity);
    }
}
