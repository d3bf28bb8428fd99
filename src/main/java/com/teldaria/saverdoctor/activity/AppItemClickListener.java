package com.teldaria.saverdoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.teldaria.saverdoctor.appinfo.AppInfo;

/**
 * A tap on a running app flips whether it is selected for cleaning and keeps selectedCount in step.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final MemoryBoostActivity boostActivity;

	AppItemClickListener(MemoryBoostActivity activity) {
		this.boostActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppInfo app = (AppInfo) parent.getItemAtPosition(position);
		app.selected = !app.selected;
		boostActivity.selectedCount += app.selected ? 1 : -1;
		((RunningAppAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}
