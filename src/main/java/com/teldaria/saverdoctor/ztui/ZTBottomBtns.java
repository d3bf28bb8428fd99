/*
 * Inflates a two-button bar into this layout and keeps the positive and cancel buttons it finds by
 * id. Callers then give each button its text and click listener together, or the listener alone.
 */
package com.teldaria.saverdoctor.ztui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teldaria.saverdoctor.R;

/**
 * Bottom bar with a positive and a cancel button; a click reaches its listener with the button's
 * own id (positive_button or cancel_button).
 */
public class ZTBottomBtns extends LinearLayout {

	private Button positiveBtn;
	private Button cancelBtn;

	public ZTBottomBtns(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// The layout must be inflated before the lookups below; otherwise both finds return null
		// and every setter throws a NullPointerException.
		inflate(context, R.layout.zt_bottom_btns, this);
		positiveBtn = (Button) findViewById(R.id.positive_button);
		cancelBtn = (Button) findViewById(R.id.cancel_button);
	}

	public void setPositiveBtn(String text, View.OnClickListener listener) {
		positiveBtn.setText(text);
		setPositiveBtnClickListener(listener);
	}

	public void setCancelBtn(String text, View.OnClickListener listener) {
		cancelBtn.setText(text);
		setCancelBtnClickListener(listener);
	}

	public void setPositiveBtnClickListener(View.OnClickListener listener) {
		positiveBtn.setOnClickListener(listener);
	}

	public void setCancelBtnClickListener(View.OnClickListener listener) {
		cancelBtn.setOnClickListener(listener);
	}
}
