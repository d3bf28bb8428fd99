/*
 * Holds one available-time row; the cursor constructor reads columns by index 0 to 5, matching the
 * table order _id, iconid, name, retime, checked, pid.
 */
package com.teldaria.saverdoctor.avtime;

import android.database.Cursor;

public final class AvTime {
	public long rowId;
	public int iconId;
	public String name;
	public long retime;
	public int checked;
	public long pid;

	public AvTime() {
	}

	public AvTime(Cursor cursor) {
		rowId = cursor.getLong(0);
		iconId = cursor.getInt(1);
		name = cursor.getString(2);
		retime = cursor.getLong(3);
		checked = cursor.getInt(4);
		pid = cursor.getLong(5);
	}
}
