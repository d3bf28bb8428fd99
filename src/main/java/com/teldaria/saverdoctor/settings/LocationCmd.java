/*
 * Presents GPS as a read-only toggle. isOn checks whether the allowed-providers secure setting
 * names the gps provider, and caches the answer. setOn never changes anything, so toggle() always
 * returns false and the settings screen is the only way to switch. A content observer is
 * registered while at least one listener exists.
 */
package com.teldaria.saverdoctor.settings;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;

public class LocationCmd extends SettingToggle {
    private static LocationCmd instance;

    ContentResolver resolver;
    private LocationObserver observer;

    public synchronized static LocationCmd getInstance(Context ctxt) {
        if (instance == null)
            instance=new LocationCmd(ctxt);

        return(instance);
    }

    protected LocationCmd(Context ctxt) {
        super(ctxt);

        resolver=ctxt.getContentResolver();
        // new Handler() binds to the calling thread's Looper, so the first getInstance call has to
        // come from a thread that has one.
        observer=new LocationObserver(this, new Handler());
    }

    @Override
    public boolean isOn() {
        String providers =
            Settings.Secure.getString(resolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // A null string or one without "gps" (for example "network") reads as off.
        if (providers != null && providers.contains(LocationManager.GPS_PROVIDER)) {
            enabled=true;
            state=SettingToggle.STATE_ENABLED;
        } else {
            enabled=false;
            state=SettingToggle.STATE_DISABLED;
        }

        return(enabled);
    }

    @Override
    public boolean setOn(boolean on) {
        // Always returns false without writing anything.
        return false;
    }

    public void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void addListener(SettingListener l) {
        // Checked before super.addListener so that only the first listener registers the observer.
        boolean first = listeners==null || listeners.isEmpty();
        super.addListener(l);

        if (first)
            observer.registerObserver();
    }

    @Override
    public void removeListener(SettingListener l) {
        super.removeListener(l);

        if (listeners.size()==0)
            observer.unregisterObserver();
    }
}
