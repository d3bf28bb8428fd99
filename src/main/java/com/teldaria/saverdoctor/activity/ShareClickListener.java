package com.teldaria.saverdoctor.activity;

import android.view.View;

/**
 * After the call, closes and clears the popup menu, which must still be set here.
 */
class ShareClickListener implements View.OnClickListener {
    final BatteryStatusActivity batteryActivity;

    ShareClickListener(BatteryStatusActivity activity) {
        this.batteryActivity = activity;
    }

    public void onClick(View view) {
        com.umeng.b.c.a(this.batteryActivity);
        batteryActivity.popupMenu.dismiss();
        batteryActivity.popupMenu = null;
    }
}
