/*
 * Refreshes the owner's cached enabled and state by calling isOn on each airplane-mode broadcast,
 * and only then notifies listeners, so they receive current values.
 */
package com.teldaria.saverdoctor.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AirplaneModeReceiver extends BroadcastReceiver {
    final AirplaneModeCmd owner;
    
    AirplaneModeReceiver(AirplaneModeCmd owner) {
        super();
        
        this.owner=owner;
    }
    
    public void onReceive(Context ctxt, Intent intent) {
        owner.isOn();
        owner.notifyListeners();
    }
}
