/*
 * Callback fired with a preference row, its new value and its checked states.
 */
package com.teldaria.saverdoctor.ztui;

public interface OnZTViewChangeListener {

	public void onChange(PreferenceItemView changePreference, Object newValue, boolean checked[]);
}
