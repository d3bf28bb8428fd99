/*
 * Treats screen brightness as a level rather than an on/off switch. state is LEVEL_ADAPTIVE (-1)
 * in automatic mode, or otherwise the 0–255 manual value. setLevel writes the mode and value to
 * system settings and, when activity is non-null, also applies the level to that window.
 * adjustLevel raises manual levels to minimums that depend on the screen and on the power saver
 * flag. BrightnessObserver is registered while at least one listener exists and keeps state in
 * step with outside changes.
 */
package com.teldaria.saverdoctor.settings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.teldaria.saverdoctor.ZTSaverDoctor;

public class ScreenBrightnessCmd extends SettingToggle {
    private static ScreenBrightnessCmd instance=null;
    
    ContentResolver resolver;
    private Activity activity;
    private BrightnessObserver observer;

    public synchronized static ScreenBrightnessCmd getInstance(Context ctxt) {
        if (instance == null)
            instance=new ScreenBrightnessCmd(ctxt);
        
        return(instance);
    }

    protected ScreenBrightnessCmd(Context ctxt) {
        super(ctxt);
        
        resolver=ctxt.getContentResolver();
        observer=new BrightnessObserver(this, new Handler());
    }

    public int getLevel() {
        // A missing mode setting counts as automatic, and a missing manual value defaults to 77.
        if (Settings.System.getInt(resolver,
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
            state=SettingToggle.LEVEL_ADAPTIVE;
        else
            state=Settings.System.getInt(resolver,
                                        Settings.System.SCREEN_BRIGHTNESS,
                                        77);
        
        return(state);
    }
    
    /**
     * Returns false when activity is null, even though the system settings have already been
     * written.
     */
    public boolean setLevel(int level) {
        boolean result = true;
        state=level;

        // In adaptive mode the window gets 77 / 255, about 0.30.
        if (level == LEVEL_ADAPTIVE) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            if (activity != null)
                applyToWindow(activity, 77);
            else
                result = false;
        } else {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // state holds the adjusted value. saveLevel adjusts the level itself before writing.
            state = adjustLevel(state);
            saveLevel(level);
            if (activity != null)
                applyToWindow(activity, state);
            else
                result = false;
        }
        return result;
    }

    /**
     * Converts the 0–255 level into the window's 0–1 fraction; for example, 128 gives about 0.50.
     * LEVEL_ADAPTIVE is mapped to 77 first.
     */
    public void applyToWindow(Activity activity, int screenBrightness) {
        if (screenBrightness== SettingToggle.LEVEL_ADAPTIVE)
            screenBrightness = 77;

        WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
        layout.screenBrightness = screenBrightness / 255.0f;
        activity.getWindow().setAttributes(layout);
    }

    /**
     * Writes the adjusted value and returns true only if putInt did not throw.
     */
    public boolean saveLevel(int level) {
        boolean result = false;
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, adjustLevel(level));
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Applies the screen rules to a raw level and returns the result, which setLevel uses both for
     * state and for the value saveLevel writes.
     */
    public int adjustLevel(int level)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // clamp the level to a minimum depending on the screen
        if (level < 28) level = 28;
        // Applies after the floor of 28, so power saver mode forces 51 whatever the input. The
        // density-2.0 branch below can still remap that 51 to 161.
        if(ZTSaverDoctor.powerSaverEnabled)
        	level = 51;
        // On screens at least 800 wide or taller than 480 with density below 1.5, levels under 51
        // are raised to 51, so 30 becomes 51.
        if((screenWidth >= 800 || screenHeight > 480) && density < 1.5f && level < 51)
        {
            level = 51;
        }
        else if((screenWidth == 640 || screenHeight == 960) && Float.compare(density, 2.0f) == 0)
        {
            // Maps 0–255 into 138–255 on 640-wide or 960-tall screens at density 2.0; for example,
            // 28 becomes (int)(12.85 + 138) = 150, and 255 stays 255.
            level = (int)(level / 255.0f * 117.0f + 138.0f);
        }
        return level;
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
