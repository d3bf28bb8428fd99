package com.teldaria.saverdoctor.mode;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Keeps the current power mode in Settings.System: 1 super saver, 2 normal, 3 sleep, 4 your mode.
 */
public class ModeInitializer {
	private static final String KEY_POWER_MODE = "com.teldaria.saverdoctor.power_mode";

	/**
	 * Returns defMode while no mode is set.
	 */
	public static int getMode(int defMode, ContentResolver resolver){
		return Settings.System.getInt(resolver, KEY_POWER_MODE, defMode);
	}

	public static void setMode(int mode, ContentResolver resolver){
		Settings.System.putInt(resolver, KEY_POWER_MODE, mode);
	}

	/**
	 * Run at first install. Settings.System outlives the app, so a mode kept from an earlier
	 * install is left as it is.
	 */
	public static void init(Context context){
		ContentResolver resolver = context.getContentResolver();
		if(getMode(0, resolver) <= 0){
			setMode(4, resolver);
		}
	}
}
