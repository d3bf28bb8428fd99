package com.teldaria.saverdoctor.mode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.saverdoctor.availtime.ToastUtil;

import com.teldaria.saverdoctor.R;

/**
 * Lists the four power modes with the current one marked. A tap makes that mode current, shows
 * change_mode_toast and closes the screen.
 */
public class PowerModeActivity extends Activity implements View.OnClickListener{

	/** Rows in mode order: the row at index i is mode i + 1. */
	private static final int[] MODE_ROWS = {R.id.super_mode, R.id.normal_mode, R.id.sleep_mode, R.id.your_mode};

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_power_mode);
		View backButton = findViewById(R.id.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.power_mode_title);

		int current = ModeInitializer.getMode(4, getContentResolver());
		for(int i = 0; i < MODE_ROWS.length; i++){
			View row = findViewById(MODE_ROWS[i]);
			row.setOnClickListener(this);
			if(i + 1 == current){
				row.setBackgroundResource(R.color.color_green);
			}
		}
	}

	@Override
	public void onClick(View v){
		if(v.getId() == R.id.title_back){
			finish();
			return;
		}
		for(int i = 0; i < MODE_ROWS.length; i++){
			if(MODE_ROWS[i] == v.getId()){
				ModeInitializer.setMode(i + 1, getContentResolver());
				ToastUtil.makeToastFromRes(this, R.string.change_mode_toast, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
