/*
 * Click handler that opens the share dialog of the AboutActivity passed to its constructor.
 */
package com.teldaria.saverdoctor.activity;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity aboutActivity;

	AboutClickListener(AboutActivity activity) {
		this.aboutActivity = activity;
	}

	public void onClick(View view) {
		aboutActivity.showShareDialog();
	}
}
