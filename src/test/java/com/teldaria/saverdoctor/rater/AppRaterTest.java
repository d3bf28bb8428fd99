/*
 * Drives AppRater's rate prompt by editing its "apprater" SharedPreferences, the launch count and
 * first-launch time, instead of waiting for real launches or days. launch calls
 * AppRater.appLaunched and reports whether a new dialog appeared, while tap clicks a button and
 * checks that the dialog closed.
 */
package com.teldaria.saverdoctor.rater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.activity.BatteryStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AppRaterTest extends AppTestCase {
    /**
     * Milliseconds in a day, 86,400,000; being long, it keeps days * DAY in daysPass out of int
     * arithmetic, so daysPass(30) gives 2,592,000,000 without overflow.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        prefs = activity.getSharedPreferences("apprater", 0);
    }

    /** Registers a launch and returns the rate dialog it showed, or null. */
    private AlertDialog launch() {
        // Counting shown dialogs first matters because getLatestAlertDialog still returns an
        // earlier dialog when this launch shows none.
        int shown = ShadowDialog.getShownDialogs().size();
        AppRater.appLaunched(activity);
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowAlertDialog.getLatestAlertDialog() : null;
    }

    /** Moves the first launch the given number of days into the past. */
    private void daysPass(int days) {
        // Shifting the stored time back makes more time seem to have passed; with no stored value
        // it starts from 0.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - days * DAY).commit();
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running pending main-looper tasks lets the dismissal the click triggers take effect
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void batteryScreenShowsPromptOnceDueAndRateOpensMarket() {
        // Six stored launches and a first launch 1 ms after the epoch make the prompt due, so
        // setting up the battery screen is expected to show it.
        prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", 1L).commit();
        BatteryStatusActivity battery = Robolectric.setupActivity(BatteryStatusActivity.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rate_message), shadowOf(dialog).getMessage().toString());
        tap(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(battery).getNextStartedActivity();
        assertEquals("market://details?id=com.teldaria.saverdoctor", market.getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }

    @Test
    public void promptWaitsForBothLaunchesAndDays() {
        // many launches within the first two days: not yet
        prefs.edit().putLong("launch_count", 20).commit();
        assertNull(launch());
        daysPass(2);
        assertNull(launch());
        // three days, but the seventh launch is needed
        prefs.edit().putLong("launch_count", 0).commit();
        // Added to the earlier two days, this puts the first launch 3 × 86,400,000 = 259,200,000
        // ms back.
        daysPass(1);
        for (int i = 0; i < 6; i++) assertNull(launch());
        assertNotNull(launch());
    }

    @Test
    public void noThanksStopsForGoodAndLaterStartsTheWaitAgain() {
        prefs.edit().putLong("launch_count", 20).commit();
        launch();
        daysPass(3);
        tap(launch(), AlertDialog.BUTTON_NEUTRAL);
        // After the neutral button the next launch shows nothing, yet three more days bring the
        // prompt back.
        assertNull(launch());
        daysPass(3);
        tap(launch(), AlertDialog.BUTTON_NEGATIVE);
        daysPass(30);
        // After the negative button even thirty more days bring no prompt, and no activity was
        // started.
        assertNull(launch());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
