package com.teldaria.saverdoctor.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it was given, for a title bar's back button.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
