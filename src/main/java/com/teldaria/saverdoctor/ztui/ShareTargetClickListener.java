/*
 * Click handler for one share entry: it closes the share dialog and starts the chosen activity.
 */
package com.teldaria.saverdoctor.ztui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

class ShareTargetClickListener implements View.OnClickListener {
	private final ResolveInfo resolveInfo;
	private final Intent intent;
	private final Context context;
	final ShareDialog shareDialog;

	ShareTargetClickListener(ShareDialog shareDialog,ResolveInfo resolveInfo, Intent intent,Context context) {
		this.shareDialog = shareDialog;
		this.resolveInfo = resolveInfo;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		shareDialog.dialog.dismiss();
		ActivityInfo activityInfo = resolveInfo.activityInfo;
		// An explicit component sends the intent straight to this target without a chooser; the
		// intent is shared with the other entries, so this replaces any earlier target.
		intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
		context.startActivity(intent);
	}
	
}
