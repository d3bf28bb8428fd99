package com.teldaria.saverdoctor.settings;

import android.content.Context;
import android.media.AudioManager;

import com.teldaria.saverdoctor.process.AppUtils;

/**
 * Vibrate toggle: on is ringer mode vibrate, off is ringer mode normal. StatusMonitor reports the
 * ringer mode changes.
 */
public class VibrateToggle extends SettingToggle {
    private static VibrateToggle instance;

    private AudioManager audioManager;

    public synchronized static VibrateToggle getInstance(Context ctxt) {
        if (instance == null)
            instance = new VibrateToggle(ctxt);

        return instance;
    }

    protected VibrateToggle(Context ctxt) {
        super(ctxt);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean isOn() {
        // Silent counts as off too.
        enabled = AppUtils.getRingerMode(audioManager) == AudioManager.RINGER_MODE_VIBRATE;
        state = enabled ? SettingToggle.STATE_ENABLED : SettingToggle.STATE_DISABLED;

        return enabled;
    }

    @Override
    public boolean setOn(boolean on) {
        audioManager.setRingerMode(on ? AudioManager.RINGER_MODE_VIBRATE
                : AudioManager.RINGER_MODE_NORMAL);
        return true;
    }
}
