/*
 * Reads and updates the available-time table through a single shared instance built on the
 * application context. queryAll loads every row with checked ones first; updateChecked writes one
 * row's checked flag, as the adapter's check listener does on each click.
 */
package com.teldaria.saverdoctor.avtime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldaria.saverdoctor.process.Logger;

import java.util.ArrayList;

public class AvTimeDao {
	private AvTimeDbHelper dbHelper;
	private static AvTimeDao instance;

	private AvTimeDao(Context context) {
		dbHelper = new AvTimeDbHelper(context.getApplicationContext());
	}

	public static AvTimeDao getInstance(Context context) {
		if (instance == null) {
			instance = new AvTimeDao(context.getApplicationContext());
		}
		return instance;
	}

	public ArrayList queryAll() {
		ArrayList atList = new ArrayList();
		Logger.logDebug("AvTimeDao", " enter queryAllAvtime ");
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception exception) {
			// If the database can't be opened, an empty list is returned instead of an exception.
			return atList;
		}
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("select * from ").append(AvTimeDbHelper.AV_TIME_TABLE);
		queryBuilder.append(" ORDER BY checked DESC");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(queryBuilder.toString(), null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					AvTime at = new AvTime(cursor);
					atList.add(at);
				}
			}
		} catch (Exception exception) {
			// Query errors are only logged, so callers get whatever rows were read before the
			// failure.
			Logger.logDebug("AvTimeDao", "rawQuery error" + exception.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Logger.logDebug("AvTimeDao", " leave queryAllAvtime ");
		return atList;
	}

	public boolean updateChecked(long id, int checked) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("checked", checked);
		// Returns true only when at least one row with that _id was changed.
		return database.update(AvTimeDbHelper.AV_TIME_TABLE, cv, "_id=" + id, null) > 0;
	}

}
