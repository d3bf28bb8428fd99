/*
 * Watches the allowed-providers secure setting for a LocationCmd, including descendant URIs, and
 * on an outside change refreshes the owner's cached state through isOn, then notifies listeners.
 */
package com.teldaria.saverdoctor.settings;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

class LocationObserver extends ContentObserver {
    final LocationCmd owner;

    public LocationObserver(LocationCmd owner, Handler handler) {
        super(handler);

        this.owner = owner;
    }

    public void registerObserver() {
        Uri uri = Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // Passing true also reports changes to URIs beneath this setting.
        owner.resolver.registerContentObserver(uri, true, this);
    }

    public void unregisterObserver() {
        owner.resolver.unregisterContentObserver(this);
    }

    public void onChange(boolean selfChange) {
        if (!selfChange) {
            owner.isOn();
            owner.notifyListeners();
        }
    }
}
