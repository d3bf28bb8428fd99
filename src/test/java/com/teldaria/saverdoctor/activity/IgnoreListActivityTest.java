/*
 * Tests the ignore list screen, which shows installed apps with check marks and stores the checked
 * package names in the IGNORE_APP_LIST setting. Both tests reuse MemoryBoostActivityTest's app
 * setup, in which gamma starts ignored, along with its row, tap and wait helpers; KillRecorder is
 * shadowed as in the boost tests. The first test enters from the boost screen's popup, adds alpha
 * and passes the result back so the boost list updates. The second cancels and checks that the
 * stored list is unchanged.
 */
package com.teldaria.saverdoctor.activity;

import static com.teldaria.saverdoctor.activity.MemoryBoostActivityTest.rows;
import static com.teldaria.saverdoctor.activity.MemoryBoostActivityTest.setUpApps;
import static com.teldaria.saverdoctor.activity.MemoryBoostActivityTest.tap;
import static com.teldaria.saverdoctor.activity.MemoryBoostActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.process.ProcessCleanerTest.KillRecorder;
import com.teldaria.saverdoctor.settings.SettingsStore;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@Config(shadows = KillRecorder.class)
public class IgnoreListActivityTest extends AppTestCase {

    private SettingsStore prefs;

    @Before
    public void setUp() {
        setUpApps();
        prefs = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    private static IgnoreListActivity openLoaded(Intent intent) throws Exception {
        IgnoreListActivity ignore = Robolectric.buildActivity(IgnoreListActivity.class, intent).setup().get();
        // The list loads apart from the main thread, so the helper polls until the adapter is set
        // before returning the screen.
        waitFor(() -> ignore.adapter != null);
        return ignore;
    }

    @Test
    public void tappingAnAppAndOkStoresItAndTheBoostListShowsItUnselected() throws Exception {
        MemoryBoostActivity boost = Robolectric.setupActivity(MemoryBoostActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        boost.findViewById(R.id.action_btn).performClick();
        boost.popupWindow.getContentView().findViewById(R.id.ignore_list).performClick();
        // Tapping the popup item dismisses the popup and clears the activity's field.
        assertNull(boost.popupWindow);
        ShadowActivity.IntentForResult started = shadowOf(boost).getNextStartedActivityForResult();
        assertEquals(IgnoreListActivity.class.getName(), started.intent.getComponent().getClassName());

        IgnoreListActivity ignore = openLoaded(started.intent);
        ListView list = (ListView) ignore.findViewById(R.id.ignore_app_list);
        // Installed non-system apps other than this one, by name; the ignored one checked.
        assertEquals(Arrays.asList("Alpha off", "Beta off", "Gamma on", "Settings off"), rows(list));
        assertEquals(View.VISIBLE, ignore.findViewById(R.id.button_linear).getVisibility());

        tap(list, 0);
        ignore.findViewById(R.id.positive_button).performClick();

        // The newly checked package follows the existing entry, with "|" between package names.
        assertEquals("com.example.gamma|com.example.alpha", prefs.getString("IGNORE_APP_LIST", ""));
        assertTrue(ignore.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ignore).getResultCode());
        Intent result = shadowOf(ignore).getResultIntent();
        // The count extra equals the number of stored packages, here two.
        assertEquals(2, result.getIntExtra("EXTRA_IGNORE_APP_COUNT", 0));

        // Delivering the result makes the boost screen reload its list: alpha now shows unselected
        // like gamma, so only beta is counted.
        shadowOf(boost).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        ListView boostList = (ListView) boost.findViewById(R.id.running_app_list);
        assertEquals(Arrays.asList("Alpha off", "Beta on", "Gamma off"), rows(boostList));
        assertEquals(1, boost.selectedCount);
    }

    @Test
    public void cancelStoresNothing() throws Exception {
        IgnoreListActivity ignore = openLoaded(new Intent());
        tap((ListView) ignore.findViewById(R.id.ignore_app_list), 0);
        ignore.findViewById(R.id.cancel_button).performClick();

        // The tap changed only the screen's state; cancelling leaves the value that setUpApps
        // wrote.
        assertEquals("com.example.gamma", prefs.getString("IGNORE_APP_LIST", ""));
        assertTrue(ignore.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ignore).getResultCode());
    }
}
