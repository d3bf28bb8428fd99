package com.teldaria.saverdoctor.process;

/**
 * Battery figures the time estimates are built on.
 */
public class Constants {
    /**
     * Capacity in mAh that the usage list's retime figures and the one-hour base time are for.
     */
    public static final float BASE_CAPACITY = 1500f;

    /**
     * Capacity in mAh assumed when the device reports none.
     */
    public static final float DEFAULT_BATTERY_CAPACITY = 1500f;
}
