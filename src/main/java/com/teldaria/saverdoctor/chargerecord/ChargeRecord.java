/*
 * Holds one charge record as public mutable fields: date parts, a plugged value, a start level
 * with a level count, and a start time with a time length. ChargeRecordDao maps each field to a
 * same-named column of charge_record, except plugged, which goes to "pluged".
 */
package com.teldaria.saverdoctor.chargerecord;

public final class ChargeRecord {
    public int year;
    public int month;
    public int day;
    public int plugged;
    public int startLevel;
    public int levelLength;
    public long startTime;
    public long timeLength;
    

    /**
     * Prints the label "pluged", matching the column name rather than the field name.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder  .append(" year = ").append(year)
        		 .append(" month = ").append(month)
                 .append(" day = ").append(day)
                
                 .append(" pluged = ").append(plugged)
                
                 .append(" startLevel = ").append(startLevel)
                 .append(" levelLength = ").append(levelLength)
                 
                 .append(" startTime = ").append(startTime)
                 .append(" timeLength = ").append(timeLength);
        return builder.toString();
    }
}
