package com.teldaria.saverdoctor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Closes the boost popup menu and opens the ignore list for a result.
 */
class IgnoreClickListener implements View.OnClickListener {
	final MemoryBoostActivity boostActivity;

	IgnoreClickListener(MemoryBoostActivity activity) {
		this.boostActivity = activity;
	}

	public void onClick(View view) {
		boostActivity.popupWindow.dismiss();
		boostActivity.popupWindow = null;
		Intent intent = new Intent(boostActivity, IgnoreListActivity.class);
		boostActivity.startActivityForResult(intent, 0);
	}
}
