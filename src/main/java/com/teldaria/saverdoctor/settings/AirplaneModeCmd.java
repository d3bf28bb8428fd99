/*
 * Exposes airplane mode as a shared toggle. isOn reads AIRPLANE_MODE_ON from system settings and
 * caches the result in enabled and state. setOn writes the setting and broadcasts the change only
 * on API level 16 or lower; otherwise it reports false, and openAirplaneSettings can send the user
 * to the system screen. A broadcast receiver is registered while at least one listener exists, and
 * it refreshes the cache before notifying listeners.
 */
package com.teldaria.saverdoctor.settings;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.teldaria.saverdoctor.process.AppUtils;
import com.teldaria.saverdoctor.process.Logger;

public class AirplaneModeCmd extends SettingToggle {
    private static AirplaneModeCmd instance;

    private ContentResolver resolver;
    /**
     * One receiver instance is reused, so registerReceiver and unregisterReceiver always act on
     * the same object.
     */
    private BroadcastReceiver receiver = new AirplaneModeReceiver(this);
    
    public synchronized static AirplaneModeCmd getInstance(Context ctxt) {
        if (instance == null)
            instance = new AirplaneModeCmd(ctxt);
        
        return instance;
    }
    
    protected AirplaneModeCmd(Context ctxt) {
        super(ctxt);
        
        resolver = ctxt.getContentResolver();
    }

    @Override
    public boolean isOn() {
        // If the setting is missing, state stays 0 and the toggle reads as off.
        int state = 0;
        try {
            state = Settings.System.getInt(resolver,
                Settings.System.AIRPLANE_MODE_ON);
            }
        catch (Settings.SettingNotFoundException e) {
            Logger.logError("AirplaneModeCmd", e.getMessage());
        }

        if (state==1) {
            enabled=true;
            this.state=SettingToggle.STATE_ENABLED;
        }
        else {
            enabled=false;
            this.state=SettingToggle.STATE_DISABLED;
        }

        return(enabled);
    }

    @Override
    public boolean setOn(boolean on) {
        boolean result = true;
        // writing the setting only works up to API level 16
        if (AppUtils.getSdkVersion() <= 16) {
            Settings.System.putInt(resolver,
                Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", on);
            context.sendBroadcast(intent);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Falls back to the general settings screen when the airplane-mode screen cannot be resolved,
     * and ignores a second failure. FLAG_ACTIVITY_NEW_TASK is needed because context is the
     * application context, not an activity.
     */
    public void openAirplaneSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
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
        // first has to be computed before super.addListener, because afterwards the list is never
        // empty.
        boolean first = listeners==null || listeners.isEmpty();
        super.addListener(l);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        
        // Registered for the first listener only, and removeListener unregisters once the last
        // listener is gone.
        if (first)
            context.registerReceiver(receiver, filter);
    }

    @Override
    public void removeListener(SettingListener l) {
        super.removeListener(l);
        
        if (listeners.size()==0) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which the empty catch absorbs.
                context.unregisterReceiver(receiver);
            }
            catch (Exception e) {
            }
        }
    }
}
