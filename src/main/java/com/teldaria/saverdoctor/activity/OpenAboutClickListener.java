/*
 * Menu click handler that starts AboutActivity from the battery status screen, then dismisses that
 * screen's popup menu and sets the field to null; the menu must still be set when the click
 * arrives, or the dismiss call throws.
 */
package com.teldaria.saverdoctor.activity;

import android.content.Intent;
import android.view.View;

class OpenAboutClickListener implements View.OnClickListener {
    final BatteryStatusActivity batteryActivity;

    OpenAboutClickListener(BatteryStatusActivity activity) {
        this.batteryActivity = activity;
    }

    public void onClick(View view) {
        batteryActivity.startActivity(new Intent(this.batteryActivity,
                AboutActivity.class));
        batteryActivity.popupMenu.dismiss();
        batteryActivity.popupMenu = null;
    }
}
