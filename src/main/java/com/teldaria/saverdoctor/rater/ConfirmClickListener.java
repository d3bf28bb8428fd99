/*
 * Dialog button handler that opens the rating flow, records "dontshowagain" as true and then
 * closes the dialog.
 */
package com.teldaria.saverdoctor.rater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final Context context;
    private final SharedPreferences.Editor editor;
    ConfirmClickListener(final Context con, final SharedPreferences.Editor editorGiven) {
        context = con;
        editor = editorGiven;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppRater.rate(context);
		// A null editor skips saving the flag, but rating and dismissal still happen.
		if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
	}
}
