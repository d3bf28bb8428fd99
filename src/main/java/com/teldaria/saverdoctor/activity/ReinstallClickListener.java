package com.teldaria.saverdoctor.activity;

import com.teldaria.saverdoctor.rater.AppRater;
import com.teldaria.saverdoctor.ztui.OnResultListener;

/**
 * Answer to the security dialog: reinstall opens the app's store page. Either answer finishes the
 * screen, whose onStop then exits the application.
 */
class ReinstallClickListener implements OnResultListener {
    final SaverDoctorTabActivity tabActivity;

    ReinstallClickListener(SaverDoctorTabActivity activity) {
        this.tabActivity = activity;
    }

    public void onResult(boolean ok, int selectIndex, boolean checkedStates[]) {
        if (ok) {
            AppRater.rate(tabActivity);
        }
        tabActivity.finish();
    }
}
