/*
 * Wraps the charge_record table behind one process-wide DAO: insert a record, delete every record,
 * or query the average time per level. Each method first opens the database through
 * ChargeRecordDbHelper and returns 0 if opening throws. queryChargeLength divides the summed time
 * lengths by the summed level lengths across all rows.
 */
package com.teldaria.saverdoctor.chargerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldaria.saverdoctor.process.Logger;

public class ChargeRecordDao {

    /**
     * Created lazily by getInstance and then reused, so every caller shares one helper and one
     * database.
     */
    private static ChargeRecordDao instance = null;
    private ChargeRecordDbHelper dbHelper = null;

    private ChargeRecordDao(final Context context) {
        // The helper is given the application context, so this long-lived singleton holds no
        // activity.
        this.dbHelper = new ChargeRecordDbHelper(context.getApplicationContext());
    }

    public static ChargeRecordDao getInstance(final Context context) {
        if (instance == null) {
            instance = new ChargeRecordDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Passes a null where clause, so every row is removed. The return is the number of rows
     * deleted, not a row id, and it stays 0 if opening or deleting throws.
     */
    public synchronized long deleteChargeRecord() {
        Logger.logDebug("ChargeRecordDao", " Enter deleteChargeRecord method ");
        long rowId = 0;
        SQLiteDatabase db = null;
        String where = null;
        try {
            db = this.dbHelper.getWritableDatabase();
        } catch (final Exception e) {
            return rowId;
        }
        try {
            rowId = db.delete("charge_record",
                    where,
                    null);
        } catch (final Exception e) {
            Logger.logDebug("ChargeRecordDao", e.getMessage());
        }
        Logger.logDebug("ChargeRecordDao", " Leave deleteChargeRecord method");
        return rowId;
    }

    public synchronized long insertChargeRecord(final ChargeRecord record) {
        Logger.logDebug("ChargeRecordDao", " enter insertChargeRecord ");
        SQLiteDatabase db = null;
        long rowId = 0;
        try {
            db = this.dbHelper.getWritableDatabase();
        } catch (final Exception e) {
            return rowId;
        }
        final ContentValues values = toContentValues(record);
        // SQLiteDatabase.insert returns the new row id or -1 on a failed insert; only a failure to
        // open the database gives 0.
        rowId = db.insert("charge_record", null, values);
        Logger.logDebug("ChargeRecordDao", "result = " + rowId);
    	Logger.logDebug("ChargeRecordDao", " leave insertChargeRecord ");
        return rowId;
    }

    /**
     * Returns an integer average of time length per level, using SQLite integer division because
     * both columns are INTEGER; for example, sums of 3600 and 60 give 60. With an empty table, the
     * aggregate row holds NULL, which getInt reads as 0.
     */
    public int queryChargeLength()
    {
    	Logger.logDebug("ChargeRecordDao", " enter queryChargeLength ");
    	int chargeLength = 0;
    	SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
        } catch (final Exception e) {
            return chargeLength;
        }

        String  query = "select sum(timeLength)/sum(levelLength) as chargeLength from charge_record";
        try {
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                // The aggregate query yields at most one row, so a single move reaches it.
                chargeLength = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.logDebug("ChargeRecordDao", "rawQuery error" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        Logger.logDebug("ChargeRecordDao", "chargeLenght = " + chargeLength);
    	Logger.logDebug("ChargeRecordDao", " leave queryChargeLength ");
    	return chargeLength;
    }
    
    /**
     * Keys must match the column names that ChargeRecordDbHelper creates, including "pluged". _id
     * is left out so the autoincrement key assigns it, and 8 is the number of values put.
     */
    private static ContentValues toContentValues(final ChargeRecord record) {
        final ContentValues values = new ContentValues(8);
        values.put("year", record.year);
        values.put("month", record.month);
        values.put("day", record.day);
        
        values.put("pluged", record.plugged);
        
        values.put("startLevel", record.startLevel);
        values.put("levelLength", record.levelLength);
        
        values.put("startTime", record.startTime);
        values.put("timeLength", record.timeLength);
        
        return values;
    }
}
