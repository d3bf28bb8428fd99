/*
 * Menu click handler that starts SettingsActivity from the battery status screen, then dismisses
 * that screen's popup menu and sets the field to null; the menu must still be set when the click
 * arrives, or the dismiss call throws.
 */
package com.teldaria.saverdoctor.activity;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
    final BatteryStatusActivity batteryActivity;

    OpenSettingsClickListener(BatteryStatusActivity activity) {
        this.batteryActivity = activity;
    }

    public void onClick(View view) {
        batteryActivity.startActivity(new Intent(this.batteryActivity,
                SettingsActivity.class));
        batteryActivity.popupMenu.dismiss();
        batteryActivity.popupMenu = null;
    }
}
