/*
 * Checks the power-mode flow. On a fresh install, SplashActivity leaves mode 4 stored in the
 * content resolver, and BatteryStatusActivity labels it your_mode. Tapping the label opens
 * PowerModeActivity, where the current mode's row is marked. Choosing sleep mode shows a toast and
 * finishes, and the battery screen shows the new mode after it resumes. A second test shows that
 * init does not overwrite a mode that is already stored.
 */
package com.teldaria.saverdoctor.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.activity.BatteryStatusActivity;
import com.teldaria.saverdoctor.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PowerModeActivityTest extends AppTestCase {

    @Test
    public void freshInstallShowsYourModeAndChosenSleepModeShowsOnReturn() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupActivity(SplashActivity.class);
        // Running the splash screen stores mode 4, which the label below shows as your_mode.
        assertEquals(4, ModeInitializer.getMode(0, app.getContentResolver()));

        ActivityController<BatteryStatusActivity> battery =
                Robolectric.buildActivity(BatteryStatusActivity.class).setup();
        TextView label = (TextView) battery.get().findViewById(R.id.current_mode);
        assertEquals(app.getString(R.string.your_mode), label.getText().toString());

        label.performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // PowerModeActivity from that same intent.
        Intent intent = shadowOf(battery.get()).getNextStartedActivity();
        assertEquals(PowerModeActivity.class.getName(), intent.getComponent().getClassName());
        PowerModeActivity modes = Robolectric.buildActivity(PowerModeActivity.class, intent).setup().get();
        // The current mode's row is the marked one.
        assertNotNull(modes.findViewById(R.id.your_mode).getBackground());
        // Only the current mode's row has a background; the others have none.
        assertNull(modes.findViewById(R.id.sleep_mode).getBackground());

        modes.findViewById(R.id.sleep_mode).performClick();
        // The toast uses a custom view, so its text is read from toast_tips inside that view.
        TextView tips = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tips);
        assertEquals(app.getString(R.string.change_mode_toast), tips.getText().toString());
        assertTrue(modes.isFinishing());

        // Pausing and resuming makes the battery screen reread the mode, so the label now shows
        // sleep_mode.
        battery.pause().resume();
        assertEquals(app.getString(R.string.sleep_mode), label.getText().toString());
    }

    @Test
    public void initKeepsAModeAlreadySet() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A mode is stored before init runs, and init must keep it rather than reset it to the
        // fresh-install mode.
        ModeInitializer.setMode(2, resolver);
        ModeInitializer.init(RuntimeEnvironment.getApplication());
        assertEquals(2, ModeInitializer.getMode(4, resolver));
    }
}
