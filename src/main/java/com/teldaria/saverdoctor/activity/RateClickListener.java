package com.teldaria.saverdoctor.activity;

import android.view.View;

import com.teldaria.saverdoctor.rater.AppRater;

/**
 * Opens the app's page in the store from the battery screen, then closes and clears its popup menu.
 */
class RateClickListener implements View.OnClickListener {
    final BatteryStatusActivity batteryActivity;

    RateClickListener(BatteryStatusActivity activity) {
        this.batteryActivity = activity;
    }

    public void onClick(View view) {
        AppRater.rate(this.batteryActivity);
        batteryActivity.popupMenu.dismiss();
        batteryActivity.popupMenu = null;
    }
}
