/*
 * Callback fired when a preference row is clicked, passing that row.
 */
package com.teldaria.saverdoctor.ztui;

public interface OnZTViewClickListener {
	
	public void onClick(PreferenceItemView clickView);
}
