package com.teldaria.saverdoctor.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.teldaria.saverdoctor.process.AppUtils;

/**
 * Screen timeout as a level in milliseconds (Settings.System.SCREEN_OFF_TIMEOUT). StatusMonitor
 * reports the setting's changes.
 */
public class ScreenTimeoutToggle extends SettingToggle {
    private static ScreenTimeoutToggle instance;

    private ContentResolver resolver;

    public synchronized static ScreenTimeoutToggle getInstance(Context ctxt) {
        if (instance == null)
            instance = new ScreenTimeoutToggle(ctxt);

        return instance;
    }

    protected ScreenTimeoutToggle(Context ctxt) {
        super(ctxt);

        resolver = ctxt.getContentResolver();
    }

    /**
     * An unset timeout reads as 30 seconds.
     */
    @Override
    public int getLevel() {
        state = AppUtils.getScreenTimeout(resolver, 30 * 1000);

        return state;
    }

    @Override
    public boolean setLevel(int level) {
        state = level;
        return Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, level);
    }
}
