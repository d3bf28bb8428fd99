package com.teldaria.saverdoctor.settings;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wifi toggle through WifiManager. StatusMonitor reports the wifi state changes.
 */
public class WifiToggle extends SettingToggle {
    private static WifiToggle instance;

    private WifiManager wifiManager;

    public synchronized static WifiToggle getInstance(Context ctxt) {
        if (instance == null)
            instance = new WifiToggle(ctxt);

        return instance;
    }

    protected WifiToggle(Context ctxt) {
        super(ctxt);

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean isOn() {
        // Only the enabled state counts as on; enabling and disabling count as off.
        enabled = wifiManager.isWifiEnabled();
        state = enabled ? SettingToggle.STATE_ENABLED : SettingToggle.STATE_DISABLED;

        return enabled;
    }

    @Override
    public boolean setOn(boolean on) {
        return wifiManager.setWifiEnabled(on);
    }
}
