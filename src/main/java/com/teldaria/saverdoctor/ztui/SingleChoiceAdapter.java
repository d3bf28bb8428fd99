/*
 * Array adapter for the dialog's single-choice rows; it keeps the owning dialog so the
 * multi-choice subclass can read the dialog's list and check states.
 */
package com.teldaria.saverdoctor.ztui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class SingleChoiceAdapter extends ArrayAdapter{
	private Context context;
	final ZTDialog dialog;

	public SingleChoiceAdapter(ZTDialog dialog,Context context, int layoutResId,int textViewResId, Object[] objects) {
		super(context, layoutResId, textViewResId, objects);
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup){
		return super.getView(index, convertView, viewGroup);
	}
}
