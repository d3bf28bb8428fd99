package com.teldaria.saverdoctor.receiver;

/**
 * Receives the battery states handed on by BatteryEventBus, on the main thread.
 */
public interface BatteryListener {
    void onBatteryChanged(BatteryState state);
}
