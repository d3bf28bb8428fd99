/*
 * Lets the user edit ProcessCleaner's list of ignored apps. onCreate reads the current list into
 * ignoredApps and starts AppLoaderThread, which reports back through a Handler bound to this
 * activity. OK writes ignoredApps back to ProcessCleaner and returns the count in the result
 * intent. Cancel returns RESULT_CANCELED.
 */
package com.teldaria.saverdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.saverdoctor.process.ProcessCleaner;
import com.teldaria.saverdoctor.settings.SettingsStore;
import com.teldaria.saverdoctor.ztui.ZTBottomBtns;

import com.teldaria.saverdoctor.R;

import java.util.ArrayList;

public class IgnoreListActivity extends Activity implements View.OnClickListener {
	
	PackageManager packageManager;

	TextView nameText;

	ZTBottomBtns bottomButtons;

	ListView appList = null;

	ArrayList checkedApps = null;

	IgnoreAppAdapter adapter = null;

	/**
	 * Taken from ProcessCleaner in onCreate; the OK button writes this same reference back and
	 * counts its size.
	 */
	ArrayList ignoredApps = null;

	SettingsStore prefs;

	ProcessCleaner ignoreStore;

	/**
	 * Becomes true once onDestroy has run and stays false before.
	 */
	boolean destroyed = false;

	private AdapterView.OnItemClickListener itemClickListener = new IgnoreItemClickListener(this);

	/**
	 * Created with this activity and passed to AppLoaderThread, so results from the loader come
	 * back through it.
	 */
	private final Handler handler = new IgnoreHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ignore_list);
		prefs = SettingsStore.getInstance(getApplicationContext());
		ignoreStore = ProcessCleaner.getInstance(this);
		packageManager = getPackageManager();
		nameText = (TextView) findViewById(R.id.name);
		appList = (ListView) findViewById(R.id.ignore_app_list);
		appList.setOnItemClickListener(itemClickListener);
		appList.setAdapter(adapter);
		checkedApps = new ArrayList();
		// Sets a default result early, so leaving without either button reports RESULT_OK with the
		// launching intent and no count extra.
		setResult(RESULT_OK, getIntent());
		ignoredApps = ignoreStore.getIgnoreList();
		bottomButtons = (ZTBottomBtns) findViewById(R.id.button_linear);
		// Hidden at first; the listeners are attached now so the buttons work once shown.
		bottomButtons.setVisibility(View.GONE);
		bottomButtons.setPositiveBtnClickListener(this);
		bottomButtons.setCancelBtnClickListener(this);
		// The tips view is hidden only when this flag is stored as true.
		if (prefs.getBoolean("HAS_SHOWN_IGNORE_TIPS", false)) {
			findViewById(R.id.tips).setVisibility(View.GONE);
		}
		loadApps();
	}

	private void loadApps() {
		// Loads the apps on a separate thread so onCreate returns without waiting.
		AppLoaderThread loader = new AppLoaderThread(this, handler);
		loader.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.positive_button:
			 // Saves the list, then sets the result, then finishes; the result must be set before
			 // finish to reach the caller.
			 ProcessCleaner.getInstance(this).setIgnoreList(ignoredApps);
			 saveResult();
			 finish();
			 break;
		case R.id.cancel_button:
			 setResult(RESULT_CANCELED);
			 finish();
			 break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	
	/**
	 * For example, three ignored apps put 3 in EXTRA_IGNORE_APP_COUNT with RESULT_OK.
	 */
	private void saveResult(){
		int count = ignoredApps.size();
		Intent intent = getIntent();
		intent.putExtra("EXTRA_IGNORE_APP_COUNT", count);
		setResult(RESULT_OK, intent);
	}
}
