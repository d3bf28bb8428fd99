/*
 * Builds a dialog that lists each installed activity accepting plain-text sends, and each entry
 * launches its activity with a prepared share message. The constructor places the share content
 * layout inside a ZTDialog. populateShareTargets must then be called to fill the list before show.
 */
package com.teldaria.saverdoctor.ztui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldaria.saverdoctor.R;

import java.util.List;

public class ShareDialog {
	
	ZTDialog dialog;

	public ShareDialog(Activity activity) {
		dialog = new ZTDialog(activity);
		dialog.setContentView(R.layout.share_content_layout);
		dialog.setImgSegVisibility(View.GONE);
	}
	
	public void show(){
		dialog.show();
	}
	
	public void setTitle(String title){
		dialog.setTitle(title);
	}
	
	public void populateShareTargets(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		String subject = context.getString(R.string.share_message_title);
		String text = context.getString(R.string.share_message_content);
		// The body is the share title and the share content joined by a comma; the app name goes
		// in the subject.
		text = subject + "," + text;
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Repeats the text under sms_body for receivers that read that extra rather than
		// EXTRA_TEXT.
		intent.putExtra("sms_body", text);

		LinearLayout shareContentView = (LinearLayout) dialog.findViewById(R.id.share_content_view);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		PackageManager packageManager = context.getPackageManager();

		// Look for all targets that can share text, 0 indicates no flags
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
		int infosCount = infos.size();
		for (int i = 0; i < infosCount; i++) {
			View entry = inflater.inflate(R.layout.share_list_item, null);

			ResolveInfo resolveInfo = infos.get(i);
			((TextView) entry.findViewById(R.id.label)).setText(resolveInfo.loadLabel(packageManager).toString());
			((ImageView) entry.findViewById(R.id.icon)).setImageDrawable(resolveInfo.loadIcon(packageManager));

			// Turns on the separator line for each entry.
			entry.findViewById(R.id.horizontal_seg_line).setVisibility(View.VISIBLE);

			// All entries share this one Intent; each click sets its own component before starting
			// it.
			entry.setOnClickListener(new ShareTargetClickListener(this, resolveInfo, intent, context));
			shareContentView.addView(entry);
		}

	}
}
