/*
 * Handles the adapter's check box clicks: the box's tag gives the list position, and the new state
 * is stored as 1 or 0 in the entry and the database.
 */
package com.teldaria.saverdoctor.avtime;

import android.view.View;
import android.widget.CheckBox;

class AvTimeCheckListener implements View.OnClickListener {
	final AvTimeAdapter adapter;

	AvTimeCheckListener(AvTimeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		CheckBox box = (CheckBox) view;
		int position = (Integer) view.getTag();
		boolean newState = box.isChecked();
		AvTime at = adapter.getEntry(position);
		at.checked = newState ? 1 : 0;
		adapter.dao.updateChecked(at.rowId, at.checked);
	}
}
