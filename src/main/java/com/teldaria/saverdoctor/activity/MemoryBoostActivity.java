/*
 * Shows the device's memory-usage percentage as text, an icon and an animated progress view, above
 * a list of running user apps that can be selected and cleaned. On the first resume, or one more
 * than ten minutes after the last start, startBoost animates the progress and starts a
 * LoadAppsTask. The clean button posts MSG_CLEAN_START to the handler and starts a CleanThread,
 * both built with this activity. Package-visible state such as runningApps, selectedCount,
 * cleaning, lock and handler is shared with those helpers. Removal of cleaned entries happens
 * under lock.
 */
package com.teldaria.saverdoctor.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.appinfo.AppInfo;
import com.teldaria.saverdoctor.settings.SettingsStore;
import com.teldaria.saverdoctor.process.MemoryInfoUtil;
import com.teldaria.saverdoctor.process.ProcessCleaner;
import com.teldaria.saverdoctor.process.RootManager;
import com.teldaria.saverdoctor.ztui.MemoryBoostView;

import com.teldaria.saverdoctor.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryBoostActivity extends Activity implements View.OnClickListener {
	private LayoutInflater layoutInflater = null;

	private ActivityManager activityManager;
	PackageManager packageManager;
	private View loadingView;
	private TextView emptyText;
	MemoryBoostHandler handler;
	boolean paused;
	/**
	 * Zero means the activity has not been resumed yet, so onResume treats it as a first start.
	 */
	private long lastResumeTime = 0l;
	private ListView listView = null;
	private RunningAppAdapter adapter = null;
	private View actionButton;
	private MemoryBoostView progressView;
	private TextView percentText;
	private ImageView percentIcon;

	/**
	 * Whole-number usage percentage from MemoryInfoUtil, refreshed on create and after each clean.
	 */
	private int memoryPercent;

	private TextView cleanButton;
	/**
	 * Number of apps marked selected; the clean button refuses to start while it is below 1.
	 */
	int selectedCount;
	boolean cleaning;
	ArrayList<AppInfo> runningApps = new ArrayList<AppInfo>();
	ProcessCleaner processHelper;
	/**
	 * Guards removal from runningApps and the adapter refresh that follows.
	 */
	Object lock = new Object();
	private SettingsStore preferences;

	private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

	PopupWindow popupWindow;

	final void startBoost() {
		paused = false;
		updateProgress();
		loadApps();

	}

	final void showCleaningState() {
		cleanButton.setText(getString(R.string.clean_btn_optimizing));
		cleanButton.setBackgroundResource(R.drawable.cleaning);
	}

	/**
	 * The toast must be built before removeSelectedApps, because that method resets selectedCount
	 * to zero and the tip would then report 0 apps.
	 */
	final void showCleanedState() {
		cleanButton.setText(getString(R.string.clean_btn_optimize));
		cleanButton.setBackgroundResource(R.drawable.start_clean);
		Toast.makeText(this, getString(R.string.kill_task_tip, selectedCount, ProcessCleaner.randomDelay(selectedCount)), Toast.LENGTH_SHORT).show();
		removeSelectedApps();
		updateMemoryPercent();
	}

	/**
	 * Only the apps selected for cleaning leave the list. The loop walks backwards so each removal
	 * leaves the indices still to visit unchanged.
	 */
	private void removeSelectedApps() {
		synchronized (lock) {
			selectedCount = 0;
			for (int index = runningApps.size() - 1; index >= 0; index--) {
				if (runningApps.get(index).selected) {
					runningApps.remove(index);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	final void requestRootIfDue() {
		long lastTime = preferences.getLong("REQUEST_ROOT_TIME", 0L);
		long interval = System.currentTimeMillis() - lastTime;
		// The limit is 172,800,000 ms, which fits in an int before the cast. The time is saved
		// even when the device is already rooted, so the check runs at most once per two-day
		// window.
		if (interval > (long) 2 * 24 * 60 * 60 * 1000) {// 超过2天未授权的再次尝试授权
			if (!RootManager.getInstance().isRooted()) {
				processHelper.prepareRoot();
			}
			preferences.putLong("REQUEST_ROOT_TIME", System.currentTimeMillis());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_boost);

		preferences = SettingsStore.getInstance(this);
		layoutInflater = this.getLayoutInflater();

		packageManager = this.getPackageManager();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		processHelper = ProcessCleaner.getInstance(this);
		handler = new MemoryBoostHandler(this);

		percentText = (TextView) findViewById(R.id.memory_percent);
		percentIcon = (ImageView) findViewById(R.id.facebook_percent);
		updateMemoryPercent();
		progressView = (MemoryBoostView) findViewById(R.id.memory_progress);

		emptyText = (TextView) this.findViewById(R.id.app_empty_text);
		listView = (ListView) this.findViewById(R.id.running_app_list);
		emptyText.setVisibility(View.GONE);
		listView.setEmptyView(emptyText);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new RunningAppAdapter(this);
		listView.setAdapter(adapter);

		loadingView = findViewById(R.id.loading);
		loadingView.setOnClickListener(this);
		cleanButton = (TextView) findViewById(R.id.clean_btn);
		cleanButton.setOnClickListener(this);
		actionButton = this.findViewById(R.id.action_btn);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(this);

	}

	/**
	 * Thresholds: 0 to 60 gives high_facebook, 61 to 80 gives middle_facebook, and 81 and above
	 * gives low_facebook. For example, 75 selects middle_facebook.
	 */
	private void updateMemoryPercent() {
		memoryPercent = MemoryInfoUtil.getUsagePercent(activityManager);
		percentText.setText(String.valueOf(memoryPercent) + getString(R.string.percent));
		if (memoryPercent < 61) {
			percentIcon.setBackgroundResource(R.drawable.high_facebook);
		} else if (memoryPercent < 81) {
			percentIcon.setBackgroundResource(R.drawable.middle_facebook);
		} else {
			percentIcon.setBackgroundResource(R.drawable.low_facebook);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ten minutes is 600,000 ms. Shorter absences keep the current list and progress without
		// reloading.
		if (lastResumeTime == 0 || (System.currentTimeMillis() - lastResumeTime) > 1000 * 60 * 10) {
			// 超过10分钟需要再次启动
			lastResumeTime = System.currentTimeMillis();
			startBoost();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only recorded here. startBoost clears it again on the next qualifying resume.
		paused = true;
	}

	private void updateProgress() {
		// Scales the 0 to 100 percentage onto 0 to 360. For example, 75 gives 75 * 360 / 100 =
		// 270. Integer division truncates, so 33 gives 118.
		progressView.setEndProgress(memoryPercent * 360 / 100);
		progressView.startAnimation();
	}

	/**
	 * Builds entries from the system's running-process list. Entries are appended to runningApps
	 * without clearing it first, then sorted by AppInfo.nameOrder. Apps missing from the ignore
	 * list start selected and are counted.
	 */
	public void loadRunningApps(Context ctx) {
		selectedCount = 0;
		List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		if (procList == null) {
			return;
		}
		ArrayList<String> ignoreList = processHelper.getIgnoreList();
		ArrayList<String> whiteList = processHelper.getWhiteList();
		for (RunningAppProcessInfo procInfo : procList) {
			// Android gives ordinary apps uids from 10000 upward, so this skips system processes.
			if (procInfo.uid < 10000) {
				continue;
			}
			if (whiteList.contains(procInfo.processName)) {
				continue;
			}
			try {
				// The process name is looked up as a package name. A process whose name is not an
				// installed package throws, and the catch below skips it.
				PackageInfo info = packageManager.getPackageInfo(procInfo.processName, PackageManager.GET_ACTIVITIES);
				ApplicationInfo appInfo = info.applicationInfo;
				if (appInfo != null) {
					AppInfo item = new AppInfo();
					item.setIconRef(new SoftReference<Drawable>(appInfo.loadIcon(packageManager)));
					item.setPkgName(appInfo.packageName);
					item.setName(appInfo.loadLabel(packageManager).toString());
					item.setPid(procInfo.pid);
					if (!ignoreList.contains(appInfo.packageName)) {
						item.selected = true;
						selectedCount++;
					}
					runningApps.add(item);
				}

			} catch (Exception e) {
				continue;
			}
		}
		Collections.sort(runningApps, AppInfo.nameOrder);
	}

	/**
	 * Queries all pids in one call, so memoryInfos[j] corresponds to runningApps.get(j). If the
	 * call throws, the error is swallowed and memory values stay as they were.
	 */
	final void measureAppMemory() {
		int len = runningApps.size();
		int[] pids = new int[len];
		for (int i = 0; i < len; i++) {
			pids[i] = runningApps.get(i).getPid();
		}
		try {
			Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
			for (int j = 0; j < len; j++) {
				// getTotalPss reports kilobytes, so multiplying by 1024 stores bytes. For example,
				// 2048 kB becomes 2,097,152.
				runningApps.get(j).setMemory((long) (getPss(memoryInfos[j]) * 1024));
			}
		} catch (Exception e) {

		}
	}

	private int getPss(Debug.MemoryInfo memInfo) {
		return memInfo.getTotalPss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_btn:
			if (selectedCount < 1) {
				Toast.makeText(this, R.string.select_task_tips, Toast.LENGTH_SHORT).show();
			} else {
				// Prevents a second CleanThread from starting while a clean is already running.
				if (!cleaning) {
					handler.sendEmptyMessage(MemoryBoostHandler.MSG_CLEAN_START);
					new CleanThread(this).start();
				}

			}
			break;
		case R.id.action_btn:
			showPopupMenu(v);
			break;
		}

	}

	final void showCleaningProgress() {
		loadingView.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.memory_cleanning_tip);
	}

	final void showEmptyState() {
		loadingView.setVisibility(View.GONE);
		emptyText.setText(R.string.memory_app_empty);
		adapter.notifyDataSetChanged();
	}

	private void loadApps() {
		new LoadAppsTask(this).execute();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch while the popup is open dismisses it first and records the time. This includes
		// a touch on the action button itself.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			popupDismissTime = System.currentTimeMillis();
		}
		return super.dispatchTouchEvent(ev);
	}

	private long popupDismissTime = 0;

	private void showPopupMenu(View parent) {
		// A click arriving within 300 ms of that dismissal is ignored. Without this, tapping the
		// action button to close the menu would reopen it at once.
		if (popupDismissTime + 300 > System.currentTimeMillis()) {
			return;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			View contentView = layoutInflater.inflate(R.layout.boost_popup_menu, null);
			popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popup_menu);
			popupWindow.setTouchable(true);
			// The vertical offset is 3 scaled by ZTSaverDoctor.density.
			popupWindow.showAsDropDown(parent, 0, (int) (3 * ZTSaverDoctor.density));
			View view = contentView.findViewById(R.id.ignore_list);
			view.setOnClickListener(new IgnoreClickListener(this));
			// Resetting the time means the next dismissal starts a fresh 300 ms window.
			popupDismissTime = 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any sub-activity returning RESULT_OK posts
		// MSG_IGNORE_LIST_SAVED.
		if (Activity.RESULT_OK == resultCode) {
			handler.sendEmptyMessage(MemoryBoostHandler.MSG_IGNORE_LIST_SAVED);
		}
	}

}
