package com.teldaria.saverdoctor.receiver;

/**
 * One battery reading as handed to BatteryListener.
 */
public class BatteryState {
    /**
     * Charge in percent.
     */
    public int level;
    /**
     * The plug type (BatteryManager.BATTERY_PLUGGED_*), 0 when unplugged.
     */
    public int chargeState;
}
