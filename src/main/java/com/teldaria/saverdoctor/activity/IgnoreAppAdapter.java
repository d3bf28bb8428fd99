/*
 * Adapts the list posted by AppLoaderThread to the ignore list view and keeps the reference it was
 * given. Every row bind reads the check state afresh, so a click that changes the ignored set and
 * then calls notifyDataSetChanged redraws the check.
 */
package com.teldaria.saverdoctor.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldaria.saverdoctor.appinfo.AppInfo;

import com.teldaria.saverdoctor.R;

import java.util.ArrayList;

/**
 * Rows of the ignore list: each installed app's icon, name and a check on when it is ignored.
 */
class IgnoreAppAdapter extends BaseAdapter {
	final IgnoreListActivity ignoreActivity;
	private final ArrayList<AppInfo> apps;

	IgnoreAppAdapter(IgnoreListActivity activity, ArrayList<AppInfo> apps) {
		this.ignoreActivity = activity;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are recycled, so a view is inflated only when the list view has none to reuse. The
		// icon, title and check below are all set again, so a reused row keeps nothing from its
		// previous app.
		if (view == null) {
			view = ignoreActivity.getLayoutInflater().inflate(R.layout.activity_ignore_list_item, parent, false);
		}
		AppInfo app = apps.get(position);
		// The icon is held softly; a cleared one shows the default icon.
		Drawable icon = (Drawable) app.getIconRef().get();
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(icon != null ? icon : ignoreActivity.packageManager.getDefaultActivityIcon());
		((TextView) view.findViewById(R.id.title)).setText(app.getName());
		// Ignored state lives in the activity's set, keyed by package name, not on the AppInfo, so
		// a freshly loaded AppInfo for the same package still shows as checked.
		boolean ignored = ignoreActivity.ignoredApps.contains(app.getPkgName());
		((ImageView) view.findViewById(R.id.check_view)).setImageResource(ignored ? R.drawable.item_checked : R.drawable.item_unchecked);
		return view;
	}
}
