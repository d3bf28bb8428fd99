package com.teldaria.saverdoctor.settings;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Mobile data toggle through TelephonyManager. StatusMonitor reports the connectivity changes.
 */
public class DataToggle extends SettingToggle {
    private static DataToggle instance;

    private TelephonyManager telephonyManager;

    public synchronized static DataToggle getInstance(Context ctxt) {
        if (instance == null)
            instance = new DataToggle(ctxt);

        return instance;
    }

    protected DataToggle(Context ctxt) {
        super(ctxt);

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public boolean isOn() {
        enabled = telephonyManager.isDataEnabled();
        state = enabled ? SettingToggle.STATE_ENABLED : SettingToggle.STATE_DISABLED;

        return enabled;
    }

    /**
     * Returns false when the platform refuses the change, as it does for apps without
     * MODIFY_PHONE_STATE granted.
     */
    @Override
    public boolean setOn(boolean on) {
        boolean result = false;
        try {
            telephonyManager.setDataEnabled(on);
            result = true;
        } catch (SecurityException e) {
        }
        return result;
    }
}
