package com.teldaria.saverdoctor.activity;

import android.content.Context;
import android.view.View;

/**
 * Sends feedback through powerStats, then closes and clears the popup menu, which must be
 * non-null.
 */
class FeedbackClickListener implements View.OnClickListener {
    final BatteryStatusActivity batteryActivity;

    FeedbackClickListener(BatteryStatusActivity activity) {
        this.batteryActivity = activity;
    }

    public void onClick(View view) {
        this.batteryActivity.powerStats
                .sendFeedback((Context) this.batteryActivity);
        batteryActivity.popupMenu.dismiss();
        batteryActivity.popupMenu = null;
    }
}
