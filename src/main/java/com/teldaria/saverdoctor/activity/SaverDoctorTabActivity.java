/*
 * Hosts two child activities as tabs under a radio-button bar, plus a row of eight shortcut tiles
 * that change device settings such as Wi-Fi, mobile data, brightness, sync, vibration, location,
 * screen timeout and airplane mode. A tile click in onClick drives the controller for that
 * setting, and the controller reports back through onSettingChanged, which animates the tile icon
 * and plays a short tip. onResume first checks the app signature: on success it registers the
 * activity with every controller, redraws all tiles without animation and resumes the status
 * monitor, and onPause undoes exactly those steps. On failure nothing is registered, a dialog
 * offers reinstall or exit, and onStop closes the app. A back press must be repeated within two
 * seconds to finish.
 */
package com.teldaria.saverdoctor.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.saverdoctor.ztui.Rotate3dImageView;
import com.teldaria.saverdoctor.ztui.ZTDialog;
import com.teldaria.saverdoctor.settings.AirplaneModeCmd;
import com.teldaria.saverdoctor.settings.DataToggle;
import com.teldaria.saverdoctor.settings.LocationCmd;
import com.teldaria.saverdoctor.settings.ScreenBrightnessCmd;
import com.teldaria.saverdoctor.settings.ScreenTimeoutToggle;
import com.teldaria.saverdoctor.settings.SettingListener;
import com.teldaria.saverdoctor.settings.SettingToggle;
import com.teldaria.saverdoctor.settings.SyncToggle;
import com.teldaria.saverdoctor.settings.VibrateToggle;
import com.teldaria.saverdoctor.settings.WifiToggle;
import com.teldaria.saverdoctor.process.SignatureChecker;
import com.teldaria.saverdoctor.process.AppHelper;
import com.teldaria.saverdoctor.status.StatusMonitor;

import com.teldaria.saverdoctor.R;

public class SaverDoctorTabActivity extends TabActivity implements View.OnClickListener, SettingListener {
    // controllers
    private WifiToggle wifiController;
    private DataToggle dataController;
    private ScreenBrightnessCmd screenController;
    private SyncToggle syncController;
    private VibrateToggle vibrateController;
    private LocationCmd gpsController;
    private ScreenTimeoutToggle screenTimeoutController;
    private AirplaneModeCmd airplaneController;

    /**
     * Time of the last back press that showed the exit toast, in milliseconds since the epoch; it
     * starts at 0, so the first press always shows the toast.
     */
    private long lastBackPressTime;
    // shortcut views
    private LinearLayout wifiLayout, screenLayout, dataLayout, syncLayout,
            vibrateLayout, gpsLayout, screenTimeoutLayout, airplaneLayout;
    /**
     * Tile icons, animated through rotateTo on live changes and set directly when refreshShortcuts
     * redraws them.
     */
    private Rotate3dImageView wifiIcon, screenIcon, dataIcon, syncIcon,
            vibrateIcon, gpsIcon, screenTimeoutIcon, airplaneIcon;

    /**
     * Set in onResume when the signature check fails and only ever set to true in this class;
     * onPause then skips unregistering and onStop closes the app.
     */
    private boolean securityBroken = false;

    private RadioGroup tabRadioGroup;
    /**
     * Radio buttons for the two tabs; infoRadio is checked at start to match the first tab, which
     * the tab host shows by default.
     */
    RadioButton infoRadio, killRadio;

    /**
     * Loaded once in bindViews and replayed on tipText by every tip update.
     */
    private Animation tipAnimation;
    private TextView tipText;
    // secondary callback suppression
    private boolean suppressWifiCallback = false;

    // listen status change
    private StatusMonitor statusMonitor;

    // monitor tab change
    private TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_tab_host);

        lib.core.ActivityAgent.attach(this);

        // Tabs are added before handleIntent runs, because handleIntent selects a tab by its tag.
        setupTabs();

        // Wired after setupTabs, so the listener set here and the initial check of infoRadio meet
        // a tab host that already holds both tabs.
        setupRadioGroup();

        bindViews();

        // Only fetches the controllers; listeners are added in onResume, after the signature check
        // passes.
        bindControllers();

        // The monitor is attached once here, then resumed and paused in step with onResume and
        // onPause.
        statusMonitor = StatusMonitor.getInstance(getApplicationContext());
        statusMonitor.attach(this);

        // A launch intent may ask to open the second tab directly; onNewIntent covers an intent
        // delivered while this activity is already running.
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // The constant is on the left, so an intent without an action, where getAction returns
        // null, simply leaves the current tab.
        if ("com.teldaria.saverdoctor.ACTION_LOW_POWER_SEND"
                .equals(intent.getAction())) {
            getTabHost().setCurrentTabByTag("tab_battery_kill");
        }
    }

    /**
     * Looks up the eight tiles and routes all their clicks to this activity's onClick, then the
     * rotating icons, the tip text and its animation; the layout must hold every id, or later
     * calls on a null view throw.
     */
    private void bindViews() {
        wifiLayout = (LinearLayout) findViewById(R.id.shortcut_linear_wifi);
        screenLayout = (LinearLayout) findViewById(R.id.shortcut_linear_screen);
        dataLayout = (LinearLayout) findViewById(R.id.shortcut_linear_data);
        syncLayout = (LinearLayout) findViewById(R.id.shortcut_linear_sync);
        vibrateLayout = (LinearLayout) findViewById(R.id.shortcut_linear_vibrate);
        gpsLayout = (LinearLayout) findViewById(R.id.shortcut_linear_gps);
        screenTimeoutLayout = (LinearLayout) findViewById(R.id.shortcut_linear_screen_timeout);
        airplaneLayout = (LinearLayout) findViewById(R.id.shortcut_linear_airplane);
        wifiLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        syncLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        gpsLayout.setOnClickListener(this);
        screenTimeoutLayout.setOnClickListener(this);
        airplaneLayout.setOnClickListener(this);

        wifiIcon = (Rotate3dImageView) findViewById(R.id.shortcut_img_wifi);
        screenIcon = (Rotate3dImageView) findViewById(R.id.shortcut_img_screen);
        dataIcon = (Rotate3dImageView) findViewById(R.id.shortcut_img_data);
        syncIcon = (Rotate3dImageView) findViewById(R.id.shortcut_img_sync);
        vibrateIcon = (Rotate3dImageView) findViewById(R.id.shortcut_img_vibrate);
        gpsIcon = (Rotate3dImageView) findViewById(R.id.shortcut_img_gps);
        screenTimeoutIcon = (Rotate3dImageView) findViewById(R.id.shortcut_img_screen_timeout);
        airplaneIcon = (Rotate3dImageView) findViewById(R.id.shortcut_img_airplane);

        tipText = (TextView) findViewById(R.id.buttons_tip);
        tipAnimation = AnimationUtils.loadAnimation(this,
                R.anim.switch_button_tip_ani);
    }

    /**
     * Fetches each controller through getInstance with the application context; onSettingChanged
     * later tells the controllers apart by comparing against these exact references.
     */
    private void bindControllers() {
        wifiController = WifiToggle
                .getInstance(getApplicationContext());
        dataController = DataToggle
                .getInstance(getApplicationContext());
        screenController = ScreenBrightnessCmd
                .getInstance(getApplicationContext());
        syncController = SyncToggle
                .getInstance(getApplicationContext());
        vibrateController = VibrateToggle
                .getInstance(getApplicationContext());
        screenTimeoutController = ScreenTimeoutToggle
                .getInstance(getApplicationContext());
        gpsController = LocationCmd
                .getInstance(getApplicationContext());
        airplaneController = AirplaneModeCmd
                .getInstance(getApplicationContext());
    }

    /**
     * Called from onResume only when the signature check passes, and paired with
     * unregisterListeners in onPause, so controller callbacks arrive only while the activity is
     * resumed.
     */
    private void registerListeners() {
        wifiController.addListener(this);
        dataController.addListener(this);
        screenController.addListener(this);
        syncController.addListener(this);
        vibrateController.addListener(this);
        screenTimeoutController.addListener(this);
        gpsController.addListener(this);
        airplaneController.addListener(this);
    }

    private void unregisterListeners() {
        wifiController.removeListener(this);
        dataController.removeListener(this);
        screenController.removeListener(this);
        syncController.removeListener(this);
        vibrateController.removeListener(this);
        screenTimeoutController.removeListener(this);
        gpsController.removeListener(this);
        airplaneController.removeListener(this);
    }

    /**
     * setup tab buttons
     */
    private void setupTabs() {
        // setup tab
        TabHost tabHost = getTabHost();
        // Each tab hosts a child activity started from an explicit intent; the tags given here are
        // what handleIntent selects by.
        Intent intentBatteryInfo = new Intent().setClass(this,
                BatteryStatusActivity.class);
        tabHost.addTab(tabHost
                .newTabSpec("tab_battery_info")
                .setIndicator(getString(R.string.battery_tab_info))
                .setContent(intentBatteryInfo));

        Intent intentBatteryKill = new Intent()
                .setClass(this, MemoryBoostActivity.class);
        tabHost.addTab(tabHost
                .newTabSpec("tab_battery_kill")
                .setIndicator(getString(R.string.battery_tab_kill))
                .setContent(intentBatteryKill));

        // Set after both tabs are added, so the listener is not called while the tabs are being
        // added.
        tabHost.setOnTabChangedListener(tabChangeListener);
    }

    private void setupRadioGroup(){
        tabRadioGroup = (RadioGroup)findViewById(R.id.main_radio);
        tabRadioGroup.setOnCheckedChangeListener(new TabRadioCheckListener(this));

        infoRadio = (RadioButton)findViewById(R.id.tab_info);
        infoRadio.setChecked(true);
        killRadio = (RadioButton)findViewById(R.id.tab_kill);
    }

    /**
     * show security dialog
     */
    private void showSecurityDialog() {
        ZTDialog dialog = new ZTDialog(this);
        dialog.setTitle(R.string.tip);
        dialog.setMessage(R.string.security_broken_message);
        // Not cancelable, so the user must pick reinstall or exit; ReinstallClickListener receives
        // the choice.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.security_reinstall);
        dialog.setNegativeButton(R.string.btn_exit);
        dialog.setOnResultListener(new ReinstallClickListener(this));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // security check ahead all!!!
        if (!SignatureChecker.hasSignatures(this)) {
            // Set before the dialog shows, so the onPause that follows skips unregistering
            // listeners that were never added.
            securityBroken = true;
            showSecurityDialog();
        } else {
            registerListeners();
            // Sets every icon from the controllers' current state without animation, catching up
            // on changes made while the activity was paused and not listening.
            refreshShortcuts();

            statusMonitor.resume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registered nothing when the signature check failed.
        if (!securityBroken) {
            unregisterListeners();

            statusMonitor.pause(this);
        }
    }

    @Override
    protected void onStop() {
        // When the signature check failed, leaving the foreground ends the activity and calls
        // AppHelper.exitApplication with the application context before the normal stop.
        if (securityBroken) {
            finish();
            AppHelper.exitApplication(getApplicationContext());
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.shortcut_linear_wifi) {
            // Raised before setOn because the icon and tip are already updated here;
            // onSettingChanged then skips the next wifi callback instead of animating the icon a
            // second time.
            suppressWifiCallback = true;
            boolean on = wifiController.isOn();
            // Animates to the new state before the controller changes it, so the tile reacts at
            // once.
            updateWifiIcon(!on, true);
            wifiController.setOn(!on);
            updateWifiTip(!on);
        } else if (id == R.id.shortcut_linear_screen) {
            int level = screenController.getLevel();
            // Steps to the next brightness in the cycle.
            level = nextScreenBrightness(level);
            // Example: a level of 100 is at least 51, so it steps to 128 and the controller is set
            // to 128.
            screenController.setLevel(level);
        } else if (id == R.id.shortcut_linear_data) {
            // Data, sync and vibrate flip their own state; their icon and tip are updated later by
            // onSettingChanged.
            dataController.toggle();
        } else if (id == R.id.shortcut_linear_sync) {
            syncController.toggle();
        } else if (id == R.id.shortcut_linear_vibrate) {
            vibrateController.toggle();
        } else if (id == R.id.shortcut_linear_gps) {
            // Location is not toggled here; the tile opens the system location settings, and its
            // icon follows the state reported back.
            gpsController.openLocationSettings();
        } else if (id == R.id.shortcut_linear_screen_timeout) {
            int timeout = screenTimeoutController.getLevel();
            // Example: a timeout of 45000 ms is above 30000 and at most 60000, so it becomes
            // 120000 ms.
            timeout = nextScreenTimeout(timeout);
            screenTimeoutController.setLevel(timeout);
        } else if (id == R.id.shortcut_linear_airplane) {
            // When toggle returns false, the system airplane settings open instead so the user can
            // change the mode there.
            if (!airplaneController.toggle()) {
                airplaneController.openAirplaneSettings();
            }
        }
    }

    @Override
    public void onSettingChanged(SettingToggle settingToggle, boolean on,
            int level) {
        // The reporting controller is matched by reference against the fields set in
        // bindControllers; each branch animates that tile's icon and, except for location, shows a
        // tip. on applies to two-state settings, level to brightness and timeout.
        if (settingToggle == wifiController) {
            if (suppressWifiCallback) {
                // Clearing the flag means only the one callback after a tile click is skipped;
                // later wifi changes made elsewhere animate as usual.
                suppressWifiCallback = false;
            } else {
                updateWifiIcon(on, true);
                updateWifiTip(on);
            }
        } else if (settingToggle == dataController) {
            updateDataIcon(on, true);
            updateDataTip(on);
        } else if (settingToggle == screenController) {
            updateScreenIcon(level, true);
            updateScreenTip(level);
        } else if (settingToggle == syncController) {
            updateSyncIcon(on, true);
            updateSyncTip(on);
        } else if (settingToggle == vibrateController) {
            updateVibrateIcon(on, true);
            updateVibrateTip(on);
        } else if (settingToggle == gpsController) {
            // Location has an icon only, no tip.
            updateGpsIcon(on, true);
        } else if (settingToggle == screenTimeoutController) {
            updateScreenTimeoutIcon(level, true);
            updateScreenTimeoutTip(level);
        } else if (settingToggle == airplaneController) {
            updateAirplaneIcon(on, true);
            updateAirplaneTip(on);
        }
    }

    /**
     * Passes playForward as false for every tile, so icons are set without animation and no tip is
     * shown.
     */
    private void refreshShortcuts() {
        updateWifiIcon(wifiController.isOn(), false);
        updateDataIcon(dataController.isOn(), false);
        updateScreenIcon(screenController.getLevel(), false);
        updateSyncIcon(syncController.isOn(), false);
        updateVibrateIcon(vibrateController.isOn(), false);
        updateGpsIcon(gpsController.isOn(), false);
        updateScreenTimeoutIcon(screenTimeoutController.getLevel(), false);
        updateAirplaneIcon(airplaneController.isOn(), false);
    }

    /**
     * With playForward the icon rotates to the drawable for the new state; otherwise the drawable
     * is set at once. The icon helpers for data, vibrate, sync, GPS and airplane follow the same
     * pattern.
     */
    private void updateWifiIcon(boolean on, boolean playForward) {
        int iconResource = R.drawable.wifi_on;
        if (playForward) {
            iconResource = on ? R.drawable.wifi_on : R.drawable.wifi_off;
            wifiIcon.rotateTo(iconResource);
        } else {
            if (on) {
                wifiIcon.setImageResource(R.drawable.wifi_on);
            } else {
                wifiIcon.setImageResource(R.drawable.wifi_off);
            }
        }
    }

    /**
     * Picks the message for the new state and replays tipAnimation, so the text animates even when
     * the message is the same as before.
     */
    private void updateWifiTip(boolean on) {
        if (on)
            tipText.setText(R.string.open_wifi_new_tip);
        else
            tipText.setText(R.string.close_wifi_new_tip);
        tipText.startAnimation(tipAnimation);
    }

    private void updateDataIcon(boolean on, boolean playForward) {
        int iconResource = R.drawable.data_on;
        if (playForward) {
            iconResource = on ? R.drawable.data_on : R.drawable.data_off;
            dataIcon.rotateTo(iconResource);
        } else {
            if (on) {
                dataIcon.setImageResource(R.drawable.data_on);
            } else {
                dataIcon.setImageResource(R.drawable.data_off);
            }
        }
    }

    private void updateDataTip(boolean on) {
        if (on)
            tipText.setText(R.string.open_data_new_tip);
        else
            tipText.setText(R.string.close_data_new_tip);
        tipText.startAnimation(tipAnimation);
    }

    /**
     * Maps a brightness level to one of five icons using the same bounds as nextScreenBrightness:
     * 204 and up, 128 and up, 51 and up, 28 and up, and LEVEL_ADAPTIVE; any other value keeps the
     * initial screen_light_10. Example: 150 is below 204 but at least 128, giving screen_light_50.
     */
    private void updateScreenIcon(int level, boolean playForward) {
        int iconResource = R.drawable.screen_light_10;
        if (level >= 204) {
            iconResource = R.drawable.screen_light_100;
        } else if (level >= 128) {
            iconResource = R.drawable.screen_light_50;
        } else if (level >= 51) {
            iconResource = R.drawable.screen_light_20;
        } else if (level >= 28) {
            iconResource = R.drawable.screen_light_10;
        } else if (level == SettingToggle.LEVEL_ADAPTIVE) {
            iconResource = R.drawable.screen_light_auto;
        }
        if (playForward) {
            screenIcon.rotateTo(iconResource);
        } else {
            screenIcon.setImageResource(iconResource);
        }
    }

    /**
     * Steps through the cycle 28, 51, 128, 255, LEVEL_ADAPTIVE and back to 28. A level is placed
     * in its band first, so a value between steps jumps to the next step: 100 becomes 128 and 200
     * becomes 255. Any level of 204 or more goes to adaptive, and a value below 28 that is not
     * LEVEL_ADAPTIVE goes to 255.
     */
    private int nextScreenBrightness(int level) {
        if (level < 204) {
            if (level >= 128) {
                level = 255;
            } else if (level >= 51) {
                level = 128;
            } else if (level >= 28) {
                level = 51;
            } else if (level == SettingToggle.LEVEL_ADAPTIVE) {
                level = 28;
            } else {
                level = 255;
            }
        } else {
            level = SettingToggle.LEVEL_ADAPTIVE;
        }

        return level;
    }

    /**
     * For a manual level, the raw value is replaced by 100, 50, 20 or 10 for the bands 204 and up,
     * 128 and up, 51 and up and 28 and up before formatting; a level below 28 is formatted
     * unchanged. Example: 128 is formatted as 50.
     */
    private void updateScreenTip(int level) {
        String tipString;
        if (level == SettingToggle.LEVEL_ADAPTIVE) {
            tipString = getString(R.string.screen_auto_new_tip);
        } else {
            if (level >= 204) {
                level = 100;
            } else if (level >= 128) {
                level = 50;
            } else if (level >= 51) {
                level = 20;
            } else if (level >= 28) {
                level = 10;
            }
            tipString = getString(R.string.screen_brightness_new_tip, level);
        }
        tipText.setText(tipString);
        tipText.startAnimation(tipAnimation);
    }

    private void updateVibrateIcon(boolean on, boolean playForward) {
        int iconResource = R.drawable.vibrate_on;
        if (playForward) {
            iconResource = on ? R.drawable.vibrate_on : R.drawable.vibrate_off;
            vibrateIcon.rotateTo(iconResource);
        } else {
            if (on) {
                vibrateIcon.setImageResource(R.drawable.vibrate_on);
            } else {
                vibrateIcon.setImageResource(R.drawable.vibrate_off);
            }
        }
    }

    private void updateVibrateTip(boolean on) {
        if (on)
            tipText.setText(R.string.open_vibrator_new_tip);
        else
            tipText.setText(R.string.close_vibrator_new_tip);
        tipText.startAnimation(tipAnimation);
    }

    private void updateSyncIcon(boolean on, boolean playForward) {
        int iconResource = R.drawable.sync_on;
        if (playForward) {
            iconResource = on ? R.drawable.sync_on : R.drawable.sync_off;
            syncIcon.rotateTo(iconResource);
        } else {
            if (on) {
                syncIcon.setImageResource(R.drawable.sync_on);
            } else {
                syncIcon.setImageResource(R.drawable.sync_off);
            }
        }
    }

    private void updateSyncTip(boolean on) {
        if (on)
            tipText.setText(R.string.open_sync_new_tip);
        else
            tipText.setText(R.string.close_sync_new_tip);
        tipText.startAnimation(tipAnimation);
    }

    private void updateGpsIcon(boolean on, boolean playForward) {
        int iconResource = R.drawable.gps_on;
        if (playForward) {
            iconResource = on ? R.drawable.gps_on : R.drawable.gps_off;
            gpsIcon.rotateTo(iconResource);
        } else {
            if (on) {
                gpsIcon.setImageResource(R.drawable.gps_on);
            } else {
                gpsIcon.setImageResource(R.drawable.gps_off);
            }
        }
    }

    /**
     * The level is a timeout in milliseconds, placed in bands up to 15 s, 30 s, 1 min, 2 min and
     * 10 min, with anything longer getting the 30 min icon. Zero or a negative level fails the
     * first test, which needs a positive value, and lands in the 30 s band.
     */
    private void updateScreenTimeoutIcon(int level, boolean playForward) {
        int iconResource = R.drawable.screen_timeout_15s;

        if (level <= 15000 && level > 0) {
            iconResource = R.drawable.screen_timeout_15s;
        } else if (level <= 30000) {
            iconResource = R.drawable.screen_timeout_30s;
        } else if (level <= 60000) {
            iconResource = R.drawable.screen_timeout_1m;
        } else if (level <= 120000) {
            iconResource = R.drawable.screen_timeout_2m;
        } else if (level <= 600000) {
            iconResource = R.drawable.screen_timeout_10m;
        } else {
            iconResource = R.drawable.screen_timeout_30m;
        }
        if (playForward) {
            screenTimeoutIcon.rotateTo(iconResource);
        } else {
            screenTimeoutIcon.setImageResource(iconResource);
        }
    }

    /**
     * Cycles 15000, 30000, 60000, 120000, 600000 and 1800000 ms, then back to 15000. It works by
     * band, so 45000 moves to 120000, a value above 600000 wraps to 15000, and zero or less
     * follows the 30000 band to 60000.
     */
    private int nextScreenTimeout(int level) {
        if (level <= 15000 && level > 0) {
            level = 30000;
        } else if (level <= 30000) {
            level = 60000;
        } else if (level <= 60000) {
            level = 120000;
        } else if (level <= 120000) {
            level = 600000;
        } else if (level <= 600000) {
            level = 1800000;
        } else {
            level = 15000;
        }

        return level;
    }

    /**
     * Uses the same bands as updateScreenTimeoutIcon, so the tip always names the same band as the
     * icon.
     */
    private void updateScreenTimeoutTip(int level) {
        int tipString = R.string.screen_timeout_15s_new_tip;
        if (level <= 15000 && level > 0) {
            tipString = R.string.screen_timeout_15s_new_tip;
        } else if (level <= 30000) {
            tipString = R.string.screen_timeout_30s_new_tip;
        } else if (level <= 60000) {
            tipString = R.string.screen_timeout_1m_new_tip;
        } else if (level <= 120000) {
            tipString = R.string.screen_timeout_2m_new_tip;
        } else if (level <= 600000) {
            tipString = R.string.screen_timeout_10m_new_tip;
        } else {
            tipString = R.string.screen_timeout_30m_new_tip;
        }
        tipText.setText(tipString);
        tipText.startAnimation(tipAnimation);
    }

    private void updateAirplaneIcon(boolean on, boolean playForward) {
        int iconResource = R.drawable.airplane_on;
        if (playForward) {
            iconResource = on ? R.drawable.airplane_on : R.drawable.airplane_off;
            airplaneIcon.rotateTo(iconResource);
        } else {
            if (on) {
                airplaneIcon.setImageResource(R.drawable.airplane_on);
            } else {
                airplaneIcon.setImageResource(R.drawable.airplane_off);
            }
        }
    }

    private void updateAirplaneTip(boolean on) {
        if (on)
            tipText.setText(R.string.open_airplane_new_tip);
        else
            tipText.setText(R.string.close_airplane_new_tip);
        tipText.startAnimation(tipAnimation);
    }

    /**
     * Intercepted the event of pressing back twice in two seconds to exit the
     * application 中断两秒内按下两次退出事件实现
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean eatKey = false;
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only a first back press going down, with no repeat, is handled. Example: presses
                // at 10000 ms and 11500 ms are 1500 ms apart, so the second finishes the activity;
                // a second press at 12500 ms would instead show the toast again and restart the
                // two-second window.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(this, getString(R.string.press_exit_tip),
                                Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                    // Consuming the press keeps the default back handling from finishing the
                    // activity on the first press.
                    eatKey = true;
                    break;
                }
            // A back event that is not a first down press falls through the case into default and
            // goes to the normal dispatch.
            default:
                eatKey = super.dispatchKeyEvent(event);
                break;
        }
        return eatKey;
    }
}
