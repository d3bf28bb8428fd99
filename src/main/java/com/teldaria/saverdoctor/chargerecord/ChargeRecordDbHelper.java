/*
 * Opens and creates the "sd_charge_record.db" database, which holds the single charge_record table
 * read and written by ChargeRecordDao. Any version change drops the table and recreates it empty.
 */
package com.teldaria.saverdoctor.chargerecord;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChargeRecordDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sd_charge_record.db";
    private static final int DATABASE_VERSION = 1;

    public ChargeRecordDbHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createTable(db);
    }

    protected void createTable(final SQLiteDatabase db) {
        // The first placeholder is the table name, then the columns follow in order: _id as the
        // autoincrement key, six INTEGER columns, startTime as TEXT, and timeLength as INTEGER.
        db.execSQL(String.format("create table if not exists %s (%s INTEGER primary key autoincrement,%s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s INTEGER )",
                "charge_record",
                "_id",
                "year",
                "month",
                "day",

                "pluged",

                "startLevel",
                "levelLength",

                "startTime",
                "timeLength"
                ));
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Drops the table rather than migrating it, so raising DATABASE_VERSION erases every
        // stored record.
        db.execSQL("DROP TABLE IF EXISTS charge_record");
        onCreate(db);
    }
}
