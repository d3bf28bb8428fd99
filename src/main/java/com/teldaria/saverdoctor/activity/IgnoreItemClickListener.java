package com.teldaria.saverdoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.teldaria.saverdoctor.appinfo.AppInfo;

/**
 * A tap on an app of the ignore list adds its package to ignoredApps or takes it out.
 */
class IgnoreItemClickListener implements AdapterView.OnItemClickListener {
	final IgnoreListActivity ignoreActivity;

	IgnoreItemClickListener(IgnoreListActivity activity) {
		this.ignoreActivity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppInfo app = (AppInfo) ignoreActivity.adapter.getItem(position);
		if (ignoreActivity.ignoredApps.contains(app.getPkgName())) {
			ignoreActivity.ignoredApps.remove(app.getPkgName());
		} else {
			ignoreActivity.ignoredApps.add(app.getPkgName());
		}
		ignoreActivity.adapter.notifyDataSetChanged();
	}
}
