package com.teldaria.saverdoctor.activity;

import android.view.View;

/**
 * Checks for an update, then closes and clears the popup menu, which must still be set here.
 */
class UpdateClickListener implements View.OnClickListener {
    final BatteryStatusActivity batteryActivity;

    UpdateClickListener(BatteryStatusActivity activity) {
        this.batteryActivity = activity;
    }

    public void onClick(View view) {
        com.umeng.b.c.a(this.batteryActivity);
        batteryActivity.popupMenu.dismiss();
        batteryActivity.popupMenu = null;
    }
}
