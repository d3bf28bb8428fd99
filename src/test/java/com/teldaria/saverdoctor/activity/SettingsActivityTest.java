/*
 * Robolectric tests for SettingsActivity, whose four rows each mirror a boolean kept in
 * SettingsStore. A tap flips both the stored value and the row's on/off art, and the screen reads
 * the stored values again when it resumes. The notification-icon row has a second effect that gets
 * its own test: it posts or cancels the battery notification. BOXES and KEYS are parallel arrays
 * that drive the loops.
 */
package com.teldaria.saverdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SettingsActivityTest extends AppTestCase {
    /**
     * Index i of BOXES pairs with index i of KEYS, so reordering one array without the other
     * breaks the loop checks and their failure messages.
     */
    private static final int[] BOXES = {R.id.begin_charging_sound, R.id.finish_charging_sound,
            R.id.show_notification_icon, R.id.auto_startup};
    private static final String[] KEYS = {"SHOW_CHARGING_SOUND", "SHOW_COMPLETE_CHARGING_SOUND",
            "SHOW_NOTITY_ICON", "AUTO_STARTUP"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore prefs = SettingsStore.getInstance(app);

    /**
     * Looks up the check_view inside a row and returns the resource id its drawable was created
     * from, so callers can compare it with setting_on or setting_off.
     */
    private static int checkArt(SettingsActivity activity, int box) {
        ImageView check = (ImageView) activity.findViewById(box).findViewById(R.id.check_view);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void boxesShowStoredValuesOnResumeAndStoreTaps() {
        prefs.putBoolean("SHOW_CHARGING_SOUND", false);
        prefs.putBoolean("AUTO_STARTUP", false);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        // Only SHOW_CHARGING_SOUND and AUTO_STARTUP are written false above, so the two unwritten
        // keys are expected to show on.
        boolean[] shown = {false, true, true, false};
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(KEYS[i], shown[i] ? R.drawable.setting_on : R.drawable.setting_off, checkArt(activity, BOXES[i]));
        }

        for (int i = 0; i < BOXES.length; i++) {
            // The notification-icon row is skipped here; the second test taps it and checks its
            // notification.
            if (BOXES[i] != R.id.show_notification_icon) activity.findViewById(BOXES[i]).performClick();
        }
        // Each tap inverts the shown state: the two rows that were off now store true, and the one
        // that was on stores false.
        assertTrue(prefs.getBoolean("SHOW_CHARGING_SOUND", false));
        assertFalse(prefs.getBoolean("SHOW_COMPLETE_CHARGING_SOUND", true));
        assertTrue(prefs.getBoolean("AUTO_STARTUP", false));
        assertEquals(R.drawable.setting_on, checkArt(activity, R.id.begin_charging_sound));

        // a value changed elsewhere shows when the screen comes back
        prefs.putBoolean("SHOW_CHARGING_SOUND", false);
        // The pause/resume cycle drives onResume, which rereads the store; without it the row
        // would still show the art from the tap.
        controller.pause().resume();
        assertEquals(R.drawable.setting_off, checkArt(activity, R.id.begin_charging_sound));

        // The title bar's back control finishes the screen.
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationIconBoxShowsAndHidesBatteryNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs.putBoolean("SHOW_NOTITY_ICON", false);
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        activity.findViewById(R.id.show_notification_icon).performClick();
        assertTrue(prefs.getBoolean("SHOW_NOTITY_ICON", false));
        // Turning the setting on posts exactly one notification, and the row's art follows the
        // stored value.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(R.drawable.setting_on, checkArt(activity, R.id.show_notification_icon));

        activity.findViewById(R.id.show_notification_icon).performClick();
        assertFalse(prefs.getBoolean("SHOW_NOTITY_ICON", true));
        // A second tap stores false and cancels that notification again.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
