/*
 * Watches both the brightness value and the brightness mode settings for a ScreenBrightnessCmd. On
 * an outside change it refreshes the owner's cached state through getLevel, then notifies the
 * owner's listeners.
 */
package com.teldaria.saverdoctor.settings;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

class BrightnessObserver extends ContentObserver {
    final ScreenBrightnessCmd owner;

    public BrightnessObserver(ScreenBrightnessCmd owner, Handler handler) {
        super(handler);

        this.owner = owner;
    }

    /**
     * Both URIs are registered on this one observer, so a single unregisterObserver call stops
     * both.
     */
    public void registerObserver() {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        owner.resolver.registerContentObserver(uri, false, this);

        uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        owner.resolver.registerContentObserver(uri, false, this);
    }

    public void unregisterObserver() {
        owner.resolver.unregisterContentObserver(this);
    }

    public void onChange(boolean selfChange) {
        // Changes flagged as self changes are skipped.
        if (!selfChange) {
            owner.getLevel();
            owner.notifyListeners();
        }
    }
}
