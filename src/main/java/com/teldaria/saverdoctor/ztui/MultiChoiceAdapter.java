/*
 * List adapter for the dialog's multiple-choice rows, reusing the single-choice adapter's row
 * rendering.
 */
package com.teldaria.saverdoctor.ztui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class MultiChoiceAdapter extends SingleChoiceAdapter{
	MultiChoiceAdapter(ZTDialog dialog, Context context, int layoutResId,int textViewResId, CharSequence[] objects) {
		super(dialog, context, layoutResId, textViewResId, objects);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup){
		View view = super.getView(index, convertView, viewGroup);
		// Reapplies the dialog's stored check state each time a row is built, so recycled rows
		// show the right tick.
		dialog.listView.setItemChecked(index, dialog.checkedStates[index]);
		return view;
	}
}
