/*
 * Builds toasts that use the custom my_toast_layout view, with the message set on its toast_tips
 * text view; the resource variant resolves a string resource and delegates to makeToast.
 */
package com.teldaria.saverdoctor.availtime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.saverdoctor.R;

public class ToastUtil {
	/**
	 * The toast is returned with its view and duration set but not shown, so the caller has to
	 * call show().
	 */
	public static Toast makeToast(Context context, CharSequence content, int duration) {
		Toast mToast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.my_toast_layout, null);
		TextView text = (TextView) view.findViewById(R.id.toast_tips);

		text.setText(content);
		mToast.setView(view);
		mToast.setDuration(duration);

		return mToast;
	}

	public static Toast makeToastFromRes(Context context, int resourceId, int duration) {
		return makeToast(context, context.getResources().getText(resourceId), duration);
	}
}
