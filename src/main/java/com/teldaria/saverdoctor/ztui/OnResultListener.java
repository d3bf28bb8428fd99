/*
 * Receives a dialog's outcome: a confirm flag, a chosen or cancel index, and checkbox states.
 */
package com.teldaria.saverdoctor.ztui;

public interface OnResultListener {
	public void onResult(boolean ok, int selectIndex, boolean checkedStates[]);
}
