/*
 * Dialog button handler that stores "dontshowagain" as true and closes the dialog, without rating.
 */
package com.teldaria.saverdoctor.rater;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class DontShowClickListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;

	DontShowClickListener(final SharedPreferences.Editor editorGiven) {
		editor = editorGiven;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null editor nothing is saved, yet the dialog still closes.
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}

		dialog.dismiss();
	}
}
