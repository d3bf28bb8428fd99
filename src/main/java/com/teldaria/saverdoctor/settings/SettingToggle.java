/*
 * Base for the setting toggles: it holds the cached enabled flag and state, the application
 * context, and a listener list. Subclasses update enabled and state in isOn or getLevel, and their
 * observers or receivers call notifyListeners once the cache is fresh. notifyListeners first
 * recomputes the available-time estimate, then passes the cached values to every listener. The
 * defaults report off and refuse every change.
 */
package com.teldaria.saverdoctor.settings;

import android.content.Context;

import com.teldaria.saverdoctor.availtime.AvailableTimeUtil;

import java.util.LinkedList;
import java.util.List;

public abstract class SettingToggle {
    public static final int STATE_DISABLED=0;
    public static final int STATE_ENABLED=1;
    public static final int LEVEL_ADAPTIVE=-1;

    /**
     * A zero-length array serves only as the monitor for adding and removing listeners.
     */
    private byte[] lock = new byte[0];

    protected boolean enabled;
    protected int state;
    /**
     * Created on the first addListener call, so it is null until a listener has been added.
     */
    protected List listeners;

    protected Context context;

    protected SettingToggle(Context ctxt) {
        context=ctxt.getApplicationContext();
    }

    public boolean isOn() {
        return(false);
    }

    public boolean setOn(boolean on) {
       return false;
    }

    public int getLevel() {
        return isOn() ? STATE_ENABLED : STATE_DISABLED;
    }

    public boolean setLevel(int level) {
        return false;
    }

    /**
     * Decides the direction from a fresh isOn read and returns setOn's result, so it returns false
     * for toggles whose setOn refuses.
     */
    public boolean toggle() {
        return isOn() ? setOn(false) : setOn(true);
    }

    public void addListener(SettingListener l) {
        synchronized (lock) {
            if (listeners==null)
                listeners=new LinkedList();

            // A listener that is already present is not added again.
            if (!listeners.contains(l))
                listeners.add(l);
        }
    }

    public void removeListener(SettingListener l) {
        synchronized (lock) {
            listeners.remove(l);
        }
    }

    public void notifyListeners() {
        // Runs before the listener loop, so listeners are called after the new estimate has been
        // stored.
        AvailableTimeUtil.refreshAvailTime(context);

        if (listeners==null)
            return;
        for (Object aListener : listeners) {
            SettingListener l = (SettingListener) aListener;
            l.onSettingChanged(this, enabled, state);
        }
    }
}
