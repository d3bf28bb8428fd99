package com.teldaria.saverdoctor.ztui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.teldaria.saverdoctor.R;

/**
 * Settings row with a check mark. A tap flips it and reports the new state as a Boolean to the
 * change listener; setChecked only shows a state.
 */
public class ZTCheckBox extends PreferenceItemView implements View.OnClickListener{

	private ImageView checkView;

	public ZTCheckBox(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
	}

	@Override
	protected void onInit(){
		layoutRes = R.layout.zt_switch_button;
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		checkView = (ImageView)findViewById(R.id.check_view);
		super.setOnClickListener(this);
		showChecked();
	}

	@Override
	public void setChecked(boolean checked){
		super.setChecked(checked);
		showChecked();
	}

	private void showChecked(){
		checkView.setImageResource(checked ? R.drawable.setting_on : R.drawable.setting_off);
	}

	@Override
	public void onClick(View view){
		setChecked(!checked);
		if(changeListener != null){
			changeListener.onChange(this, Boolean.valueOf(checked), null);
		}
	}
}
