package com.teldaria.saverdoctor.settings;

import android.content.ContentResolver;
import android.content.Context;

import com.teldaria.saverdoctor.process.AppUtils;

/**
 * Master auto-sync toggle. StatusMonitor reports the sync setting changes.
 */
public class SyncToggle extends SettingToggle {
    private static SyncToggle instance;

    public synchronized static SyncToggle getInstance(Context ctxt) {
        if (instance == null)
            instance = new SyncToggle(ctxt);

        return instance;
    }

    protected SyncToggle(Context ctxt) {
        super(ctxt);
    }

    @Override
    public boolean isOn() {
        enabled = AppUtils.isSyncEnabled();
        state = enabled ? SettingToggle.STATE_ENABLED : SettingToggle.STATE_DISABLED;

        return enabled;
    }

    @Override
    public boolean setOn(boolean on) {
        ContentResolver.setMasterSyncAutomatically(on);
        return true;
    }
}
