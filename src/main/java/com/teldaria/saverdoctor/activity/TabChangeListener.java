package com.teldaria.saverdoctor.activity;

import android.widget.TabHost;

/**
 * Checks the radio button of the shown tab when the tab changes without a radio click, as the low
 * power intent does. Checking the button of the tab already shown changes no tab.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final SaverDoctorTabActivity tabActivity;

    TabChangeListener(SaverDoctorTabActivity activity) {
        this.tabActivity = activity;
    }

    public void onTabChanged(String tabId) {
        if ("tab_battery_kill".equals(tabId)) {
            tabActivity.killRadio.setChecked(true);
        } else {
            tabActivity.infoRadio.setChecked(true);
        }
    }
}
