package com.teldaria.saverdoctor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.teldaria.saverdoctor.R;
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
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + tabActivity.getPackageName()));
            try {
                tabActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(tabActivity, R.string.no_market, Toast.LENGTH_SHORT).show();
            }
        }
        tabActivity.finish();
    }
}
