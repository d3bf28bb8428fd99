/*
 * Creates and seeds the available-time database, version 1, with eight activity rows whose names
 * come from string resources read in the constructor. onCreate builds the table and inserts the
 * rows; an upgrade drops the table and rebuilds it, so saved checked states go back to the seeded
 * values.
 */
package com.teldaria.saverdoctor.avtime;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.teldaria.saverdoctor.R;

public class AvTimeDbHelper extends SQLiteOpenHelper {
	public static final String AV_TIME_TABLE = "avai_time";
	private String callLabel;
	private String internetLabel;
	private String gameLabel;
	private String videoLabel;
	private String musicLabel;
	private String readingLabel;
	private String photosLabel;
	private String gpsLabel;

	/**
	 * Labels are read here because createTables runs later inside onCreate, which receives only
	 * the database and no context.
	 */
	public AvTimeDbHelper(Context context) {
		super(context, "sd_available_time.db", null, 1);
		callLabel = context.getString(R.string.call);
		internetLabel = context.getString(R.string.internet);
		gameLabel = context.getString(R.string.game);
		videoLabel = context.getString(R.string.video);
		musicLabel = context.getString(R.string.music);
		readingLabel = context.getString(R.string.reading);
		photosLabel = context.getString(R.string.photos);
		gpsLabel = context.getString(R.string.gps);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		createTables(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The drop has to come first because creation uses "if not exists" and would otherwise
		// keep the old table and add the seed rows to it again.
		database.execSQL("DROP TABLE IF EXISTS " + AV_TIME_TABLE);
		onCreate(database);
	}
	
	protected void createTables(SQLiteDatabase database) {

		// Column order here must match the indexes AvTime(Cursor) reads, because queries use
		// select *.
		database.execSQL(String.format(
				"create table if not exists %s (%s INTEGER primary key autoincrement,%s INTEGER, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER) ",
				AV_TIME_TABLE, BaseColumns._ID, "iconid", "name", "retime", "checked", "pid"));
		// Every seed row uses checked 1 and pid -1; only iconid, name and retime differ between
		// rows.
		String insertSql = "INSERT INTO avai_time (iconid, name, retime, checked, pid) VALUES ";
		StringBuilder sqlBuilder = null;

		sqlBuilder = new StringBuilder(insertSql);
		// For example this builds VALUES (1,'<call label>', 460, 1, -1) after the insert prefix,
		// with the label wrapped in single quotes.
		sqlBuilder.append("(").append(1).append(",").append("'").append(callLabel).append("', ").append(460L).append(", ").append(1).append(", ")
				.append(-1).append(")");
		database.execSQL(sqlBuilder.toString());

		sqlBuilder = new StringBuilder(insertSql);
		sqlBuilder.append("(").append(2).append(",").append("'").append(internetLabel).append("', ").append(400L).append(", ").append(1).append(", ")
				.append(-1).append(")");
		database.execSQL(sqlBuilder.toString());

		sqlBuilder = new StringBuilder(insertSql);
		sqlBuilder.append("(").append(3).append(",").append("'").append(gameLabel).append("', ").append(250L).append(", ").append(1).append(", ")
				.append(-1).append(")");
		database.execSQL(sqlBuilder.toString());

		sqlBuilder = new StringBuilder(insertSql);
		// Music takes iconid 4 and video 5, so iconids do not follow the order the label fields
		// are declared in.
		sqlBuilder.append("(").append(4).append(",").append("'").append(musicLabel).append("', ").append(900L).append(", ").append(1).append(", ")
				.append(-1).append(")");
		database.execSQL(sqlBuilder.toString());

		sqlBuilder = new StringBuilder(insertSql);
		sqlBuilder.append("(").append(5).append(",").append("'").append(videoLabel).append("', ").append(450L).append(", ").append(1).append(", ")
				.append(-1).append(")");
		database.execSQL(sqlBuilder.toString());

		sqlBuilder = new StringBuilder(insertSql);
		sqlBuilder.append("(").append(6).append(",").append("'").append(readingLabel).append("', ").append(720L).append(", ").append(1).append(", ")
				.append(-1).append(")");
		database.execSQL(sqlBuilder.toString());

		sqlBuilder = new StringBuilder(insertSql);
		sqlBuilder.append("(").append(7).append(",").append("'").append(photosLabel).append("', ").append(260L).append(", ").append(1).append(", ")
				.append(-1).append(")");
		database.execSQL(sqlBuilder.toString());

		sqlBuilder = new StringBuilder(insertSql);
		// Seed retimes range from 200 in this row up to 900 for music.
		sqlBuilder.append("(").append(8).append(",").append("'").append(gpsLabel).append("', ").append(200L).append(", ").append(1).append(", ")
				.append(-1).append(")");
		database.execSQL(sqlBuilder.toString());
	}

}
