/*
 * Lists every entry of ZTSaverDoctor.appList with times scaled by the battery level, and follows
 * level changes while visible. onCreate builds the adapter from the stored level, and
 * onBatteryChanged feeds live levels through setBatteryLevel, which only redraws when the level
 * differs. The OK, back and title-back buttons all just finish.
 */
package com.teldaria.saverdoctor.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.avtime.AvTimeAdapter;
import com.teldaria.saverdoctor.receiver.BatteryEventBus;
import com.teldaria.saverdoctor.receiver.BatteryListener;
import com.teldaria.saverdoctor.receiver.BatteryState;
import com.teldaria.saverdoctor.settings.SettingsStore;
import com.teldaria.saverdoctor.ztui.ZTBottomBtns;

import com.teldaria.saverdoctor.R;

public class BatteryTimeActivity extends ListActivity implements View.OnClickListener, BatteryListener{
	
	private View titleBack;
	private AvTimeAdapter listAdapter;
	private int batteryLevel;
	private SettingsStore preferences = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_avtime);
		titleBack = findViewById(R.id.title_back);
		titleBack.setOnClickListener(this);
		titleBack.setBackgroundResource(R.drawable.action_back_selector);
		titleBack.setVisibility(View.VISIBLE);
		findViewById(R.id.action_btn).setVisibility(View.INVISIBLE);
		preferences = SettingsStore.getInstance(getApplicationContext());
		// Defaults to 50, giving an adapter ratio of 0.5.
		batteryLevel = preferences.getInt("battery_level", 50);
		listAdapter = new AvTimeAdapter(this, ZTSaverDoctor.appList, batteryLevel / 100.0f, false);
		getListView().setDivider(getResources().getDrawable(R.drawable.list_sep_line));
		getListView().setAdapter(listAdapter);
		ZTBottomBtns btns = (ZTBottomBtns) findViewById(R.id.button_linear);
		btns.setPositiveBtn(getString(R.string.btn_ok), this);
		btns.setCancelBtn(getString(R.string.btn_back), this);
		// batteryLevel already equals this value, so the call changes nothing. Only later,
		// different levels redraw the list.
		setBatteryLevel(batteryLevel);
	}
	
	/**
	 * For example, a change from 50 to 42 sets the ratio to 0.42 and invalidates the list so every
	 * row is redrawn.
	 */
	private void setBatteryLevel(int level) {
		if (batteryLevel != level) {
			listAdapter.ratio = level / 100.0f;
			batteryLevel = level;
			listAdapter.notifyDataSetInvalidated();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so updates only arrive while this screen is in front.
        BatteryEventBus.getInstance(this).register(this);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        BatteryEventBus.getInstance(this).unregister(this);
    }

	@Override
	public void onBatteryChanged(BatteryState stats) {
		setBatteryLevel(stats.level);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// All three buttons just finish; nothing is saved here.
		switch (id) {
		case R.id.positive_button:
			finish();
			break;
		case R.id.cancel_button:
			finish();
			break;
		case R.id.title_back:
			finish();
			break;
		}
	}
}
