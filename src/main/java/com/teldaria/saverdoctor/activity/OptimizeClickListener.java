package com.teldaria.saverdoctor.activity;

import android.view.View;

import com.teldaria.saverdoctor.optimize.Optimizer;

/**
 * Starts optimizing from the battery screen, then closes and clears its popup menu.
 */
class OptimizeClickListener implements View.OnClickListener {
    final BatteryStatusActivity batteryActivity;

    OptimizeClickListener(BatteryStatusActivity activity) {
        this.batteryActivity = activity;
    }

    public void onClick(View view) {
        Optimizer.startOptimize(this.batteryActivity);
        batteryActivity.popupMenu.dismiss();
        batteryActivity.popupMenu = null;
    }
}
