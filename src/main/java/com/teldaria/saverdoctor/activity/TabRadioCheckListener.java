package com.teldaria.saverdoctor.activity;

import android.widget.RadioGroup;

import com.teldaria.saverdoctor.R;

/**
 * Shows the tab of the checked radio button: tab_info the battery tab, tab_kill the memory tab.
 */
class TabRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SaverDoctorTabActivity tabActivity;

    TabRadioCheckListener(SaverDoctorTabActivity activity) {
        this.tabActivity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tags must match the ones given in setupTabs.
        if (checkedId == R.id.tab_info) {
            tabActivity.getTabHost().setCurrentTabByTag("tab_battery_info");
        } else if (checkedId == R.id.tab_kill) {
            tabActivity.getTabHost().setCurrentTabByTag("tab_battery_kill");
        }
    }
}
