/*
 * Bound to the main looper so that it can touch views even though AppLoaderThread sends from a
 * background thread. One message carries the whole loaded list as its obj.
 */
package com.teldaria.saverdoctor.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.teldaria.saverdoctor.appinfo.AppInfo;

import com.teldaria.saverdoctor.R;

import java.util.ArrayList;

/**
 * Fills the ignore list with the apps AppLoaderThread loaded, unless the screen is already
 * destroyed, and shows its bottom buttons.
 */
class IgnoreHandler extends Handler {
	static final int MSG_APPS_LOADED = 1;

	final IgnoreListActivity ignoreActivity;

	IgnoreHandler(IgnoreListActivity activity) {
		super(Looper.getMainLooper());
		this.ignoreActivity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// The destroyed check drops a list that arrives after the screen is gone, so the views of
		// a finished activity are not touched. Any other message code is ignored.
		if (msg.what != MSG_APPS_LOADED || ignoreActivity.destroyed) {
			return;
		}
		ignoreActivity.adapter = new IgnoreAppAdapter(ignoreActivity, (ArrayList<AppInfo>) msg.obj);
		ignoreActivity.appList.setAdapter(ignoreActivity.adapter);
		ignoreActivity.findViewById(R.id.software_load_waiting_layout).setVisibility(View.GONE);
		ignoreActivity.bottomButtons.setVisibility(View.VISIBLE);
	}
}
