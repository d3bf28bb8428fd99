/*
 * Receives each change that SettingToggle.notifyListeners reports, along with the toggle's cached
 * enabled flag and state at that moment.
 */
package com.teldaria.saverdoctor.settings;

public interface SettingListener {
    void onSettingChanged(SettingToggle cmd, boolean enabled, int newState);
}
