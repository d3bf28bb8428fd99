/*
 * Shows the battery screen: a level gauge, the estimated remaining time, charging-stage progress,
 * the current power mode and a sorted list of the checked apps' available times. Views are bound
 * once from onCreate through initViews. Each onResume registers with BatteryEventBus, rebuilds the
 * list from ZTSaverDoctor.appList and re-reads the power mode; onPause unregisters and closes the
 * popup menu. Battery updates reach onBatteryChanged, which switches between the charging and
 * available sections, then calls updateBatteryInfo for the gauge and time and updateChargeState
 * for the stage views, both reading extra values from SettingsStore. An overflow popup opened from
 * the action button is closed by any touch, the back key or a pause, and a short time guard stops
 * the closing touch from reopening it.
 */
package com.teldaria.saverdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.avtime.AvTime;
import com.teldaria.saverdoctor.avtime.AvTimeAdapter;
import com.teldaria.saverdoctor.avtime.RetimeAscComparator;
import com.teldaria.saverdoctor.avtime.RetimeDescComparator;
import com.teldaria.saverdoctor.mode.ModeInitializer;
import com.teldaria.saverdoctor.mode.PowerModeActivity;
import com.teldaria.saverdoctor.mode.SmartSaverActivity;
import com.teldaria.saverdoctor.receiver.BatteryEventBus;
import com.teldaria.saverdoctor.receiver.BatteryListener;
import com.teldaria.saverdoctor.receiver.BatteryState;
import com.teldaria.saverdoctor.rater.AppRater;
import com.teldaria.saverdoctor.settings.SettingsStore;
import com.teldaria.saverdoctor.stats.FeedbackSender;

import com.teldaria.saverdoctor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatteryStatusActivity extends Activity implements View.OnClickListener, BatteryListener{

	/**
	 * Milliseconds after a touch closes the popup during which showPopupMenu ignores a click, so
	 * the same tap does not reopen the menu.
	 */
	private static final long CLICK_TIME_DELTA = 300;

	/**
	 * Filtered and sorted view of ZTSaverDoctor.appList, shared by reference with listAdapter.
	 * reloadList and toggleOrder change it in place and then notify the adapter, so the field must
	 * not be reassigned to a new list.
	 */
	private List displayList = new ArrayList();

	private View titleBack;

	private AvTimeAdapter listAdapter;

	private ImageView greenCover;
	private ImageView redCover;

	private TextView levelText;
	private TextView statusText;
	private TextView suggestText;
	private View hourLayout;
	private TextView hourText;
	private View minuteLayout;
	private TextView minuteText;

	private int batteryLevel;
	private View chargingSection;
	private View availableSection;

	private TextView modeText;

	private TextView smartModeText;

	private ImageView progressFg;

	private LinearLayout arrowLayout;
	private ImageView subFastFg;
	private ImageView subCycleFg;
	private ImageView subTrickleFg;

	private AnimationDrawable fastAnim;
	private AnimationDrawable cycleAnim;
	private AnimationDrawable trickleAnim;

	private TextView fastDoneText;
	private TextView cycleDoneText;
	private TextView trickleDoneText;

	private ImageView subFastBg;
	private ImageView subCycleBg;
	private ImageView subTrickleBg;

	private TextView chargingText;

	private ListView avtimeList;
	private View actionBtn;

	/**
	 * Mode code read in onResume; updateModeLabel handles 1 to 4, and values of 0 or below are
	 * turned into 4 before it runs.
	 */
	private int powerMode;
	/**
	 * Starts false, so the list is first sorted with descComparator. It is not saved, so the order
	 * resets when the activity is recreated.
	 */
	private boolean sortAscending;

	/**
	 * Non-null only while the menu exists. Every dismiss path sets it back to null, and
	 * showPopupMenu uses that null check to decide between closing and opening.
	 */
	PopupWindow popupMenu;

	private RetimeAscComparator ascComparator = new RetimeAscComparator();
	private RetimeDescComparator descComparator = new RetimeDescComparator();

	private ImageView orderIcon;
	/**
	 * Time at which dispatchTouchEvent last closed the popup; showPopupMenu compares it with
	 * CLICK_TIME_DELTA.
	 */
	private long lastPopupTime = 0;

	FeedbackSender feedbackSender;
	private LayoutInflater inflater;

	private SettingsStore preferences = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_battery_info);
		inflater = getLayoutInflater();
		preferences = SettingsStore.getInstance(getApplicationContext());

		// Must run after preferences is set, because initViews reads battery_level from it.
		initViews();

		feedbackSender = FeedbackSender.getInstance(getApplicationContext());
		AppRater.appLaunched(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unregister in onPause, so battery updates only arrive while this screen is
		// in front.
		BatteryEventBus.getInstance(this).register(this);
		// Rebuilt on every resume so that changes to the checked flags in ZTSaverDoctor.appList
		// made while away are shown.
		reloadList();
		// A result of 0 or below falls back to 4, which updateModeLabel shows as your_mode.
		powerMode = ModeInitializer.getMode(4, getContentResolver());
		if(powerMode <= 0){
			powerMode = 4;
		}
		updateModeLabel();
	}

	private void initViews() {
		Typeface font = Typeface.createFromAsset(getAssets(), "Gotham-Medium.ttf");
		titleBack = findViewById(R.id.title_back);
		titleBack.setOnClickListener(this);
		actionBtn = findViewById(R.id.action_btn);
		actionBtn.setVisibility(View.VISIBLE);
		actionBtn.setOnClickListener(this);
		
		greenCover = (ImageView) findViewById(R.id.battery_green_cover);
		redCover = (ImageView) findViewById(R.id.battery_red_cover);
		levelText = (TextView) findViewById(R.id.level);
		statusText = (TextView) findViewById(R.id.status);
		suggestText = (TextView) findViewById(R.id.suggest);
		hourLayout = findViewById(R.id.time_hour);
		hourText = (TextView) findViewById(R.id.hour);
		hourText.setTypeface(font);
		minuteLayout = findViewById(R.id.time_minute);
		minuteText = (TextView) findViewById(R.id.minute);
		minuteText.setTypeface(font);
		
		chargingSection = findViewById(R.id.charging_section);
		availableSection = findViewById(R.id.available_section);

		progressFg = (ImageView) findViewById(R.id.progress_fg);

		arrowLayout = (LinearLayout) findViewById(R.id.arrow_layout);
		subFastBg = (ImageView) findViewById(R.id.sub_fast_progress_bg);
		subFastFg = (ImageView) findViewById(R.id.sub_fast_progress_fg);
		// All three stage foregrounds use the same animation resource. Each AnimationDrawable is
		// read back from its view's background after setting it, so start and stop in
		// updateChargeState act on the drawable the view draws.
		subFastFg.setBackgroundResource(R.anim.changing_animation);
		fastAnim = (AnimationDrawable) subFastFg.getBackground();
		subCycleBg = (ImageView) findViewById(R.id.sub_cycle_progress_bg);
		subCycleFg = (ImageView) findViewById(R.id.sub_cycle_progress_fg);
		subCycleFg.setBackgroundResource(R.anim.changing_animation);
		cycleAnim = (AnimationDrawable) subCycleFg.getBackground();
		subTrickleBg = (ImageView) findViewById(R.id.sub_trickle_progress_bg);
		subTrickleFg = (ImageView) findViewById(R.id.sub_trickle_progress_fg);
		subTrickleFg.setBackgroundResource(R.anim.changing_animation);
		trickleAnim = (AnimationDrawable) subTrickleFg.getBackground();

		fastDoneText = (TextView) findViewById(R.id.charging_fast_done);
		cycleDoneText = (TextView) findViewById(R.id.charging_cycle_done);
		trickleDoneText = (TextView) findViewById(R.id.charging_trickle_done);
		chargingText = (TextView) findViewById(R.id.charging_text);
		
		findViewById(R.id.available_edit).setOnClickListener(this);
		
		orderIcon = (ImageView)findViewById(R.id.available_order);
		orderIcon.setOnClickListener(this);
		avtimeList = (ListView) findViewById(R.id.avtime_list);
		// Stored level, default 0, turned into the adapter ratio, for example 75 gives 0.75,
		// before any live update arrives.
		batteryLevel = preferences.getInt("battery_level", 0);
		listAdapter = new AvTimeAdapter(this, displayList, batteryLevel / 100.0f, true);
		// reloadList calls notifyDataSetChanged on listAdapter, so the adapter must be created on
		// the line before.
		reloadList();
		avtimeList.setAdapter(listAdapter);
		modeText = (TextView) findViewById(R.id.current_mode);
		modeText.setOnClickListener(this);
		smartModeText = (TextView) findViewById(R.id.smart_mode);
		smartModeText.setOnClickListener(this);
	}

	private void updateModeLabel() {
		// Codes outside 1 to 4 leave the label and icon as they were.
		switch (powerMode) {
		case 3:
			modeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_mode, 0, 0);
			modeText.setText(R.string.sleep_mode);
			break;
		case 2:
			modeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.inner_mode, 0, 0);
			modeText.setText(R.string.normal_mode);
			break;
		case 1:
			modeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outter_mode, 0, 0);
			modeText.setText(R.string.super_mode);
			break;
		case 4:
			modeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.your_mode, 0, 0);
			modeText.setText(R.string.your_mode);
		}
	}

	/**
	 * Keeps only the entries whose checked is 1, casting each to AvTime, then sorts with the
	 * comparator matching sortAscending.
	 */
	private void reloadList(){
		displayList.clear();
		for(int i = 0 ; i < ZTSaverDoctor.appList.size() ; i++){
			AvTime time = (AvTime) ZTSaverDoctor.appList.get(i);
			if(time.checked == 1){
				displayList.add(time);
			}
		}
		if(sortAscending){
			Collections.sort(displayList, ascComparator);
		}
		else{
			Collections.sort(displayList, descComparator);
		}
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BatteryEventBus.getInstance(this).unregister(this);
		// Closing here keeps a PopupWindow from staying attached while the activity is paused;
		// clearing the field lets the next click open a new one.
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
			popupMenu = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the menu open, back only closes it and consumes the key. Otherwise the activity
		// finishes and the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupMenu != null) {
				 popupMenu.dismiss();
				 popupMenu = null;
				 return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.available_edit:
			startActivity(new Intent(this, BatteryTimeActivity.class));
			break;
		case R.id.available_order:
			toggleOrder();
			break;
		case R.id.current_mode:
			startActivity(new Intent(this, PowerModeActivity.class));
			break;
		case R.id.smart_mode:
			startActivity(new Intent(this, SmartSaverActivity.class));
			break;
		case R.id.action_btn:
			showPopupMenu(v);
			break;
		}
	}
	
	/**
	 * Flips the order and re-sorts in place. The icon shows the other order: when sorted ascending
	 * it shows order_desc.
	 */
	private void toggleOrder(){
		sortAscending = !sortAscending;
		if(sortAscending){
			Collections.sort(displayList, ascComparator);
			orderIcon.setBackgroundResource(R.drawable.order_desc);
		}
		else{
			Collections.sort(displayList, descComparator);
			orderIcon.setBackgroundResource(R.drawable.order_asc);
		}
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBatteryChanged(BatteryState stats) {
		// A null update is ignored and leaves the views unchanged.
		if(stats == null){
			return;
		}
		// The stage code comes from stored battery_status, not from stats. The default 0 matches
		// no case in updateChargeState, so the stage views stay as they are.
		int status = preferences.getInt("battery_status", 0);
		// chargeState 0 shows the available-time section; any other value shows the charging
		// section.
		if(stats.chargeState == 0){
			chargingSection.setVisibility(View.GONE);
			availableSection.setVisibility(View.VISIBLE);
		}
		else{
			chargingSection.setVisibility(View.VISIBLE);
			availableSection.setVisibility(View.GONE);
		}
		batteryLevel = stats.level;
		updateBatteryInfo(stats.chargeState, batteryLevel);
		updateChargeState(batteryLevel, status);
	}

	// status: 1 fast, 2 cycle, 3 trickle charging, 6 done, 10 not charging
	private void updateChargeState(int level, int status) {
		// Each stage marks earlier stages done and hides their tracks. The current stage's
		// animation is started under an isRunning check, so repeated updates in the same stage do
		// not restart it or reset the later tracks. Codes not listed change nothing.
		switch (status) {
		case 1:
			statusText.setText(R.string.charge_status_doing);
			progressFg.setBackgroundResource(R.drawable.cg_process_fg_01);
			if (!fastAnim.isRunning()) {
				subFastBg.setVisibility(View.VISIBLE);
				subFastFg.setVisibility(View.VISIBLE);
				fastDoneText.setVisibility(View.GONE);
				fastAnim.start();
				subCycleBg.setVisibility(View.VISIBLE);
				subCycleFg.setVisibility(View.GONE);
				cycleDoneText.setVisibility(View.GONE);
				subTrickleBg.setVisibility(View.VISIBLE);
				subTrickleFg.setVisibility(View.GONE);
				trickleDoneText.setVisibility(View.GONE);
			}
			chargingText.setText(R.string.charge_fast_tips);
			arrowLayout.setGravity(Gravity.LEFT);
			break;
		case 2:
			statusText.setText(R.string.charge_status_doing);
			progressFg.setBackgroundResource(R.drawable.cg_process_fg_02);
			if (fastAnim.isRunning()) {
				fastAnim.stop();
			}
			subFastBg.setVisibility(View.GONE);
			subFastFg.setVisibility(View.GONE);
			fastDoneText.setVisibility(View.VISIBLE);
			if (!cycleAnim.isRunning()) {
				subCycleBg.setVisibility(View.VISIBLE);
				subCycleFg.setVisibility(View.VISIBLE);
				cycleDoneText.setVisibility(View.GONE);
				cycleAnim.start();
				subTrickleBg.setVisibility(View.VISIBLE);
				subTrickleFg.setVisibility(View.GONE);
				trickleDoneText.setVisibility(View.GONE);
			}
			arrowLayout.setGravity(Gravity.CENTER);
			chargingText.setText(R.string.charge_cycle_tips);
			break;
		case 3:
			statusText.setText(R.string.charge_status_doing);
			progressFg.setBackgroundResource(R.drawable.cg_process_fg_03);
			if (fastAnim.isRunning()) {
				fastAnim.stop();
			}
			subFastBg.setVisibility(View.GONE);
			subFastFg.setVisibility(View.GONE);
			fastDoneText.setVisibility(View.VISIBLE);
			if (cycleAnim.isRunning()) {
				cycleAnim.stop();
			}
			subCycleBg.setVisibility(View.GONE);
			subCycleFg.setVisibility(View.GONE);
			cycleDoneText.setVisibility(View.VISIBLE);
			if (!trickleAnim.isRunning()) {
				subTrickleBg.setVisibility(View.VISIBLE);
				subTrickleFg.setVisibility(View.VISIBLE);
				trickleDoneText.setVisibility(View.GONE);
				trickleAnim.start();
			}
			arrowLayout.setGravity(Gravity.RIGHT);
			chargingText.setText(R.string.charge_trickle_tips);
			break;
		case 6:
			statusText.setText(R.string.charge_status_done);
			// The done state reuses the stage-3 progress image and shows all three done labels
			// with no track visible.
			progressFg.setBackgroundResource(R.drawable.cg_process_fg_03);
			if (trickleAnim.isRunning()) {
				trickleAnim.stop();
			}
			subFastBg.setVisibility(View.GONE);
			subFastFg.setVisibility(View.GONE);
			fastDoneText.setVisibility(View.VISIBLE);
			subCycleBg.setVisibility(View.GONE);
			subCycleFg.setVisibility(View.GONE);
			cycleDoneText.setVisibility(View.VISIBLE);
			subTrickleBg.setVisibility(View.GONE);
			subTrickleFg.setVisibility(View.GONE);
			trickleDoneText.setVisibility(View.VISIBLE);
			break;
		case 10:
			statusText.setText(R.string.charge_status_none);
			// Not charging clears the progress foreground and shows the three empty tracks with no
			// done labels.
			progressFg.setBackgroundResource(R.color.transparent);
			subFastBg.setVisibility(View.VISIBLE);
			subFastFg.setVisibility(View.GONE);
			fastDoneText.setVisibility(View.GONE);
			subCycleBg.setVisibility(View.VISIBLE);
			subCycleFg.setVisibility(View.GONE);
			cycleDoneText.setVisibility(View.GONE);
			subTrickleBg.setVisibility(View.VISIBLE);
			subTrickleFg.setVisibility(View.GONE);
			trickleDoneText.setVisibility(View.GONE);
			break;
		}
	}

	private void updateBatteryInfo(int plugType, int level){
		
		// 20 percent or below uses the red cover, above it the green. The level is scaled to the 0
		// to 10000 image-level range: 15 gives 1500 and 80 gives 8000.
		if(level <= 20){
			redCover.setImageLevel(level * 10000 / 100);
			redCover.setVisibility(View.VISIBLE);
			greenCover.setVisibility(View.GONE);
		}
		else{
			greenCover.setImageLevel(level * 10000 / 100);
			greenCover.setVisibility(View.VISIBLE);
			redCover.setVisibility(View.GONE);
		}
		levelText.setText(level + getString(R.string.percent));
		// Minutes are stored as a float and truncated here.
		int remain = (int) preferences.getFloat("battery_remain_time", 0f);
		String text = getString(R.string.battery_time_charge);
		// When unplugged, or when the charge time is 0, the available time and its label are used
		// instead.
		if(plugType == 0 || remain == 0){
			text = getString(R.string.battery_time_available);
			remain = (int) preferences.getFloat("battery_available_time", 0f);
		}
	
		// For example 135 minutes gives 2 hours and 15 minutes. For 120 the minute part is hidden,
		// and for 0 both parts are hidden.
		int hour = remain / 60;
		int minute = remain % 60;
		if(hour > 0){
			hourLayout.setVisibility(View.VISIBLE);
			hourText.setText(Integer.toString(hour));
		}
		else{
			hourLayout.setVisibility(View.GONE);
		}
		if(minute > 0){
			minuteLayout.setVisibility(View.VISIBLE);
			minuteText.setText(Integer.toString(minute));
		}
		else{
			minuteLayout.setVisibility(View.GONE);
		}
		suggestText.setText(text);
	}
	
	
	private void showPopupMenu(View anchor) {
        // dispatchTouchEvent sees a tap before this click handler. Without this guard, the tap
        // that just closed the menu there would open it again here.
        if (lastPopupTime + CLICK_TIME_DELTA > System.currentTimeMillis()) {
            return;
        }
        // Acts as a toggle: an existing menu is closed instead of a second one being created.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        else {
            View popupView = inflater.inflate(R.layout.popup_menu, null);
            // Sized to its content; the View is inflated with no parent because a PopupWindow
            // hosts it.
            popupMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setAnimationStyle(R.style.popup_menu);
            popupMenu.setTouchable(true);
            // Drop-down offset is 3 scaled by ZTSaverDoctor.density.
            popupMenu.showAsDropDown(anchor, 0, (int) (3f * ZTSaverDoctor.density));
            // Each menu item gets a listener that holds this activity.
            popupView.findViewById(R.id.menu_settings).setOnClickListener(new OpenSettingsClickListener(this));
            popupView.findViewById(R.id.menu_update).setOnClickListener(new UpdateClickListener(this));
            popupView.findViewById(R.id.menu_rate).setOnClickListener(new RateClickListener(this));
            popupView.findViewById(R.id.menu_feedback).setOnClickListener(new FeedbackClickListener(this));
            popupView.findViewById(R.id.menu_about).setOnClickListener(new OpenAboutClickListener(this));
            lastPopupTime = 0L;
        }
    }

    /**
     * Runs for every touch before child views do. An open menu is closed and the time is stored
     * for showPopupMenu's guard, and the event is still passed on.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            popupMenu = null;
            lastPopupTime = System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(ev);
    }

}
