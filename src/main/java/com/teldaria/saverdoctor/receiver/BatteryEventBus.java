package com.teldaria.saverdoctor.receiver;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Hands each new battery state to the registered listeners on the main thread. The last state is
 * kept and given at once to a listener that registers later.
 */
public class BatteryEventBus {
    private static BatteryEventBus instance;

    private final Handler handler;
    private final ArrayList<BatteryListener> listeners = new ArrayList<BatteryListener>();
    private BatteryState lastState = null;

    private BatteryEventBus(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static synchronized BatteryEventBus getInstance(Context context) {
        if (instance == null)
            instance = new BatteryEventBus(context.getApplicationContext());

        return instance;
    }

    /**
     * Called on the main thread; a listener already registered is not added twice.
     */
    public void register(BatteryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (lastState != null) {
            listener.onBatteryChanged(lastState);
        }
    }

    public void unregister(BatteryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps the state and delivers it to every registered listener on the main thread.
     */
    public void post(final BatteryState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                lastState = state;
                for (BatteryListener listener : listeners) {
                    listener.onBatteryChanged(state);
                }
            }
        });
    }
}
