/*
 * Dialog button handler for postponing: it resets the stored first-launch time and closes the
 * dialog.
 */
package com.teldaria.saverdoctor.rater;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class LaterClickListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;

	LaterClickListener(final SharedPreferences.Editor editorGiven) {
		editor = editorGiven;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (editor != null) {
			// Overwrites "date_firstlaunch" with the current time in epoch milliseconds.
			editor.putLong("date_firstlaunch", System.currentTimeMillis());
			editor.commit();
		}

		dialog.dismiss();
	}

}
