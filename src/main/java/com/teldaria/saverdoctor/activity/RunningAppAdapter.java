/*
 * Reads straight from the activity's runningApps on every call and holds no list of its own. Count
 * and rows therefore show whatever LoadAppsTask last loaded, once notifyDataSetChanged is called.
 */
package com.teldaria.saverdoctor.activity;

import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldaria.saverdoctor.appinfo.AppInfo;

import com.teldaria.saverdoctor.R;

/**
 * Rows of the memory boost list: each running app's icon, name, memory and whether it is selected
 * for cleaning.
 */
class RunningAppAdapter extends BaseAdapter {
	final MemoryBoostActivity boostActivity;

	RunningAppAdapter(MemoryBoostActivity activity) {
		this.boostActivity = activity;
	}

	@Override
	public int getCount() {
		return boostActivity.runningApps.size();
	}

	@Override
	public Object getItem(int position) {
		return boostActivity.runningApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are recycled, so a view is inflated only when there is none to reuse. Icon, name,
		// memory and check are all set again below, so a reused row keeps nothing from its
		// previous app.
		if (view == null) {
			view = boostActivity.getLayoutInflater().inflate(R.layout.activity_memory_boost_item, parent, false);
		}
		// The memory text comes from Formatter.formatFileSize, which treats getMemory as a byte
		// count and picks the unit by size.
		AppInfo app = boostActivity.runningApps.get(position);
		// The icon is held softly; a cleared one shows the default icon.
		Drawable icon = (Drawable) app.getIconRef().get();
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(icon != null ? icon : boostActivity.packageManager.getDefaultActivityIcon());
		((TextView) view.findViewById(R.id.app_name)).setText(app.getName());
		((TextView) view.findViewById(R.id.summary)).setText(Formatter.formatFileSize(boostActivity, app.getMemory()));
		((ImageView) view.findViewById(R.id.check_view)).setImageResource(app.selected ? R.drawable.item_checked : R.drawable.item_unchecked);
		return view;
	}
}
