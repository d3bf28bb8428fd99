package com.teldaria.saverdoctor.activity;

import android.view.View;

/**
 * Sends feedback through feedbackSender, then closes and clears the popup menu, which must be
 * non-null.
 */
class FeedbackClickListener implements View.OnClickListener {
    final BatteryStatusActivity batteryActivity;

    FeedbackClickListener(BatteryStatusActivity activity) {
        this.batteryActivity = activity;
    }

    public void onClick(View view) {
        this.batteryActivity.feedbackSender
                .sendFeedback(this.batteryActivity);
        batteryActivity.popupMenu.dismiss();
        batteryActivity.popupMenu = null;
    }
}
