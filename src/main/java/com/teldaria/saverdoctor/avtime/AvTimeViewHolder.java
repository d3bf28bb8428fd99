/*
 * Caches one row's child views as the row's tag, so AvTimeAdapter fills recycled rows without
 * repeating view lookups.
 */
package com.teldaria.saverdoctor.avtime;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class AvTimeViewHolder {
	final AvTimeAdapter adapter;
	public ImageView icon;
	public TextView descView;
	public TextView remainView;
	public CheckBox checkBox;
	
	public AvTimeViewHolder(AvTimeAdapter adapter) {
		this.adapter = adapter;
	}
}
