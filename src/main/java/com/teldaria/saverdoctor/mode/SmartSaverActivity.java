/*
 * onCreate reads both settings from SettingsStore once to set the check box and the row's label;
 * after that, the listeners write through on each change. The threshold is kept as a string from
 * low_power_notify_list_value and shown with the name at the same index in low_power_notify_list,
 * so the two arrays must keep the same length and order.
 */
package com.teldaria.saverdoctor.mode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.settings.SettingsStore;
import com.teldaria.saverdoctor.ztui.OnResultListener;
import com.teldaria.saverdoctor.ztui.OnZTViewChangeListener;
import com.teldaria.saverdoctor.ztui.PreferenceItemView;
import com.teldaria.saverdoctor.ztui.ZTCheckBox;
import com.teldaria.saverdoctor.ztui.ZTDialog;

import com.teldaria.saverdoctor.R;

import java.util.Arrays;

/**
 * Low-power notification settings: a check box that turns the notification on or off and a row
 * whose dialog picks the threshold from low_power_notify_list. Both are stored and put into
 * ZTSaverDoctor's fields at once.
 */
public class SmartSaverActivity extends Activity implements View.OnClickListener, OnZTViewChangeListener, OnResultListener{

	private ZTCheckBox notificationBox;
	private View levelRow;
	private TextView levelValue;

	private String[] levelNames;
	private String[] levelValues;

	private SettingsStore prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smart_saver);
		// prefs must be set before the check box and the row are filled, since both read their
		// starting state from it.
		prefs = SettingsStore.getInstance(getApplicationContext());

		View backButton = findViewById(R.id.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.smart_mode);

		levelNames = getResources().getStringArray(R.array.low_power_notify_list);
		levelValues = getResources().getStringArray(R.array.low_power_notify_list_value);

		notificationBox = (ZTCheckBox) findViewById(R.id.low_battery_switchbtn);
		notificationBox.setChecked(prefs.getBoolean("show_low_power_notification", true));
		notificationBox.setOnZTViewChangeListener(this);

		levelRow = findViewById(R.id.low_battery_spinner);
		levelRow.setOnClickListener(this);
		levelValue = (TextView) levelRow.findViewById(R.id.value);
		levelValue.setText(levelNames[currentLevelIndex()]);
	}

	/**
	 * Index of the stored threshold in low_power_notify_list_value, "20" while none is stored.
	 */
	private int currentLevelIndex(){
		// Matching is by exact string equality. For example, with nothing stored, the default "20"
		// is looked up and its position in the value array is returned.
		return Arrays.asList(levelValues).indexOf(prefs.getString("low_power_notification", "20"));
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		case R.id.low_battery_spinner:
			ZTDialog dialog = new ZTDialog(this);
			dialog.setTitle(R.string.low_power_level);
			// Preselects the stored threshold so that the dialog opens on the current choice.
			dialog.setSingleChoiceItems(levelNames, currentLevelIndex());
			dialog.setOnResultListener(this);
			dialog.show();
			break;
		}
	}

	@Override
	public void onChange(PreferenceItemView source, Object value, boolean[] checked){
		// The check box passes its new state as a Boolean in value; checked is not used here.
		prefs.putBoolean("show_low_power_notification", (Boolean) value);
		ZTSaverDoctor.showLowPowerNotification = (Boolean) value;
	}

	/**
	 * Without a positive button the dialog reports ok with the tapped index.
	 */
	@Override
	public void onResult(boolean ok, int selectIndex, boolean[] checkedStates){
		// When ok is false nothing changes. On ok, index i stores levelValues[i], parses it with
		// Integer.valueOf, which needs every value entry to be a decimal integer string, and shows
		// levelNames[i].
		if(ok){
			prefs.putString("low_power_notification", levelValues[selectIndex]);
			ZTSaverDoctor.lowPowerThreshold = Integer.valueOf(levelValues[selectIndex]);
			levelValue.setText(levelNames[selectIndex]);
		}
	}
}
