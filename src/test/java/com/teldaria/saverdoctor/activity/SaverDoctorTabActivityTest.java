/*
 * Tests the main tab screen: tab switching by radio buttons and by the low-power intent, and the
 * shortcut rows for Wi-Fi, brightness, screen timeout, airplane mode, GPS, sync and vibrate with
 * the tip line they write. It also covers pressing back twice to exit and the dialog shown when
 * the package check fails. open() must build each screen: it installs a proxy content service that
 * tracks sync observers and sets the package signature the check expects. Icons are read only
 * after the main looper has run a second of work. The dialog helper removes the package so that
 * the check fails.
 */
package com.teldaria.saverdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.IContentService;
import android.content.ISyncStatusObserver;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.service.ZTSaverDoctorService;
import com.teldaria.saverdoctor.settings.AirplaneModeCmd;
import com.teldaria.saverdoctor.ztui.ZTDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

public class SaverDoctorTabActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sync setting observers the screen added through the content service, as the system keeps them. */
    private static final List<ISyncStatusObserver> syncObservers = new ArrayList<>();

    /**
     * Gives the package the signature every installed app has, so the security check passes, and
     * provides the content service that sync status listeners are added to.
     */
    private ActivityController<SaverDoctorTabActivity> open() {
        syncObservers.clear();
        // Registered under the content service name so that ContentResolver's sync listener calls
        // reach the proxy; every method returns null.
        ShadowServiceManager.addBinderService(ContentResolver.CONTENT_SERVICE_NAME,
                IContentService.class, (IContentService) Proxy.newProxyInstance(
                        IContentService.class.getClassLoader(), new Class<?>[] {IContentService.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("addStatusChangeListener")) {
                                // addStatusChangeListener takes the mask first and the observer
                                // second, while removal passes the observer first.
                                syncObservers.add((ISyncStatusObserver) args[1]);
                            } else if (method.getName().equals("removeStatusChangeListener")) {
                                syncObservers.remove(args[0]);
                            }
                            return null;
                        }));
        // The signatures are replaced before the activity is built because setup runs the package
        // check.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("3082")};
        return Robolectric.buildActivity(SaverDoctorTabActivity.class).setup();
    }

    private static String tip(SaverDoctorTabActivity activity) {
        return ((TextView) activity.findViewById(R.id.buttons_tip)).getText().toString();
    }

    /** The icon's image once its turn is over. */
    private static int icon(SaverDoctorTabActivity activity, int id) {
        // Advances the main looper by one second so that any posted icon change has run before the
        // image is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ImageView view = (ImageView) activity.findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void click(SaverDoctorTabActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void radioButtonsAndLowPowerIntentSwitchTabs() {
        ActivityController<SaverDoctorTabActivity> controller = open();
        SaverDoctorTabActivity activity = controller.get();
        TabHost tabHost = activity.getTabHost();
        // Robolectric's TabHost keeps the tabs it was given.
        assertNotNull(shadowOf(tabHost).getSpecByTag("tab_battery_info"));
        assertNotNull(shadowOf(tabHost).getSpecByTag("tab_battery_kill"));
        assertEquals("tab_battery_info", tabHost.getCurrentTabTag());

        click(activity, R.id.tab_kill);
        assertEquals("tab_battery_kill", tabHost.getCurrentTabTag());
        click(activity, R.id.tab_info);
        assertEquals("tab_battery_info", tabHost.getCurrentTabTag());

        // newIntent delivers the low-power action to the running screen, which switches to the
        // kill tab and checks its radio button.
        controller.newIntent(new Intent("com.teldaria.saverdoctor.ACTION_LOW_POWER_SEND"));
        assertEquals("tab_battery_kill", tabHost.getCurrentTabTag());
        assertTrue(((RadioButton) activity.findViewById(R.id.tab_kill)).isChecked());
    }

    @Test
    public void wifiRowSwitchesWifiAndShowsTip() {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Wi-Fi is on before the screen opens, so the first icon is wifi_on.
        wifi.setWifiEnabled(true);
        SaverDoctorTabActivity activity = open().get();
        assertEquals(R.drawable.wifi_on, icon(activity, R.id.shortcut_img_wifi));

        click(activity, R.id.shortcut_linear_wifi);
        // One tap turns Wi-Fi off and writes the close-Wi-Fi tip.
        assertFalse(wifi.isWifiEnabled());
        assertEquals(app.getString(R.string.close_wifi_new_tip), tip(activity));
        assertEquals(R.drawable.wifi_off, icon(activity, R.id.shortcut_img_wifi));
    }

    @Test
    public void brightnessAndTimeoutRowsStepThroughTheirCycles() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Manual mode at level 28 is the start of the brightness cycle.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 28);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        SaverDoctorTabActivity activity = open().get();

        // Each tap moves manual brightness one step: 28 → 51 → 128 → 255.
        for (int level : new int[] {51, 128, 255}) {
            click(activity, R.id.shortcut_linear_screen);
            assertEquals(level, Settings.System.getInt(app.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0));
        }
        // After 255, the next tap switches to automatic mode instead of another level.
        click(activity, R.id.shortcut_linear_screen);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
                app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        // Screen timeout steps from 15 s to 30 s to 60 s.
        for (int timeout : new int[] {30000, 60000}) {
            click(activity, R.id.shortcut_linear_screen_timeout);
            assertEquals(timeout, Settings.System.getInt(app.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, 0));
        }

        // A 640 pixel wide screen at density 2.0 maps the step to 51 once, onto 161.
        RuntimeEnvironment.setQualifiers("+xhdpi");
        // Mode and level are reset to manual 28 so that the next tap starts the cycle again under
        // the new qualifiers.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 28);
        click(activity, R.id.shortcut_linear_screen);
        assertEquals(161, Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void airplaneAndGpsRowsOpenSystemSettings() {
        // A change reported before any screen listens tells no one.
        AirplaneModeCmd.getInstance(app).notifyListeners();
        SaverDoctorTabActivity activity = open().get();
        click(activity, R.id.shortcut_linear_airplane);
        // The airplane row opens the system airplane settings through the application instead of
        // toggling the mode, and the GPS row likewise opens the location source settings.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
        click(activity, R.id.shortcut_linear_gps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void outsideChangesRedrawIconsOnlyWhileResumed() throws Exception {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        AudioManager audio = app.getSystemService(AudioManager.class);
        wifi.setWifiEnabled(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ContentResolver.setMasterSyncAutomatically(true);
        ActivityController<SaverDoctorTabActivity> controller = open();
        SaverDoctorTabActivity activity = controller.get();

        // A broadcast that changes no shortcut's state shows no tip.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // The tip line starts empty and stays empty.
        assertEquals("", tip(activity));

        wifi.setWifiEnabled(false);
        // Wi-Fi is switched off first, so when the broadcast arrives the screen finds a changed
        // state and writes the close tip.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.close_wifi_new_tip), tip(activity));
        assertEquals(R.drawable.wifi_off, icon(activity, R.id.shortcut_img_wifi));

        ContentResolver.setMasterSyncAutomatically(false);
        // Sync changes come through no broadcast, so the observer the screen added through the
        // proxy is called directly with the settings type.
        syncObservers.get(0).onStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.close_sync_new_tip), tip(activity));
        assertEquals(R.drawable.sync_off, icon(activity, R.id.shortcut_img_sync));

        // Vibrate ringer mode is expected to show the vibrate_on icon and the open-vibrator tip.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.open_vibrator_new_tip), tip(activity));
        assertEquals(R.drawable.vibrate_on, icon(activity, R.id.shortcut_img_vibrate));

        controller.pause();
        // Pausing removes the sync observer and unregisters the ringer receiver, so the change
        // that follows reaches no one.
        assertTrue(syncObservers.isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)).isEmpty());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        // The tip and icon still show the vibrate state from before the pause.
        assertEquals(app.getString(R.string.open_vibrator_new_tip), tip(activity));
        assertEquals(R.drawable.vibrate_on, icon(activity, R.id.shortcut_img_vibrate));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        SaverDoctorTabActivity activity = open().get();
        // The same down event is dispatched twice in a row; the first shows the exit toast and
        // only the second finishes.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.press_exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen without this package's info, answers the security dialog and stops. */
    private void answerSecurityDialog(int button) {
        ActivityController<SaverDoctorTabActivity> controller =
                Robolectric.buildActivity(SaverDoctorTabActivity.class);
        // Removing this package makes its package info unavailable during setup, which brings up
        // the security dialog.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        controller.setup();
        ZTDialog dialog = (ZTDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.security_broken_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.findViewById(button).performClick();
        // The chosen button finishes the screen, but the process is killed only once the screen
        // stops, and the service is stopped at that point too.
        assertTrue(controller.get().isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        controller.pause().stop();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(ZTSaverDoctorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void missingPackageInfoShowsSecurityDialogAndStopEndsTheApp() {
        // button3 is the neutral button, which also opens this package's market page.
        answerSecurityDialog(android.R.id.button3);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        // The kill record is cleared so that the second run's kill checks start from nothing.
        ShadowProcess.clearKilledProcesses();
        answerSecurityDialog(android.R.id.button1);
        // button1, the positive button, starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
