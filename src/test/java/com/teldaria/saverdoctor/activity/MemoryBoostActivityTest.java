/*
 * Tests the memory boost screen, which lists running user apps with check marks and kills the
 * selected ones. setUpApps installs five packages, gives them running processes, runs AsyncTasks
 * inline and marks gamma as ignored; these static helpers are shared with IgnoreListActivityTest.
 * The tests cover the first selection, the prompt when nothing is selected, and a clean that kills
 * the two selected apps, drops them from the list and reports the count.
 */
package com.teldaria.saverdoctor.activity;

import static com.teldaria.saverdoctor.process.ProcessCleanerTest.installApp;
import static com.teldaria.saverdoctor.process.ProcessCleanerTest.runProcesses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.appinfo.AppInfo;
import com.teldaria.saverdoctor.process.ProcessCleanerTest.KillRecorder;
import com.teldaria.saverdoctor.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = KillRecorder.class)
public class MemoryBoostActivityTest extends AppTestCase {

    /** Three user apps run (gamma ignored) beside a white-listed and a system-uid process. */
    static void setUpApps() {
        // AsyncTask work runs on the calling thread, so loading and cleaning complete during
        // looper idles instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // killed is a static list that outlives each test, so it is emptied before every setup.
        KillRecorder.killed.clear();
        installApp("com.example.alpha", "Alpha", false);
        installApp("com.example.beta", "Beta", false);
        installApp("com.example.gamma", "Gamma", false);
        installApp("com.example.sys", "Sys", true);
        installApp("com.android.settings", "Settings", false);
        // Package and uid pairs. Of the five packages, only alpha, beta and gamma reach the boost
        // list.
        runProcesses("com.example.gamma", 10003, "com.example.beta", 10002, "com.example.alpha", 10001,
                "com.android.settings", 10004, "com.example.sys", 1000);
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).putString("IGNORE_APP_LIST", "com.example.gamma");
    }

    /** Runs main-looper work until the condition holds, while app threads finish their work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about five seconds, before the final assert fails the
        // test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Each row as name plus whether its check is on. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The check state is read from the resource the check image was created from;
            // item_checked means on.
            int check = shadowOf(((ImageView) row.findViewById(R.id.check_view)).getDrawable()).getCreatedFromResId();
            // The boost list and the ignore list hold the app name under different ids, so the id
            // is chosen by the list's own id.
            TextView name = (TextView) row.findViewById(list.getId() == R.id.running_app_list ? R.id.app_name : R.id.title);
            rows.add(name.getText() + (check == R.drawable.item_checked ? " on" : " off"));
        }
        return rows;
    }

    static void tap(ListView list, int position) {
        // A newly built row is passed as the clicked view, with the position used as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private MemoryBoostActivity boost;
    private ListView list;

    @Before
    public void setUp() {
        setUpApps();
        boost = Robolectric.setupActivity(MemoryBoostActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) boost.findViewById(R.id.running_app_list);
    }

    @Test
    public void listShowsRunningUserAppsWithIgnoredOnesUnselected() {
        assertEquals(Arrays.asList("Alpha on", "Beta on", "Gamma off"), rows(list));
        // Gamma is ignored, so only alpha and beta start selected.
        assertEquals(2, boost.selectedCount);
        assertEquals(View.GONE, boost.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void cleaningWithNoneSelectedOnlyAsksToSelect() {
        tap(list, 0);
        tap(list, 1);
        assertEquals(Arrays.asList("Alpha off", "Beta off", "Gamma off"), rows(list));

        boost.findViewById(R.id.clean_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(boost.getString(R.string.select_task_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        // With nothing selected, all three rows stay and no process is killed.
        assertTrue(KillRecorder.killed.isEmpty());
    }

    @Test
    public void cleaningTwoSelectedKillsAndRemovesThemAndShowsTheCount() throws Exception {
        TextView clean = (TextView) boost.findViewById(R.id.clean_btn);
        clean.performClick();
        // Cleaning goes through the task path, so the test polls until the result toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Kills follow list order: alpha, then beta.
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), KillRecorder.killed);
        assertEquals(Arrays.asList("Gamma off"), rows(list));
        // The toast begins with the number of apps cleaned.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2 "));
        // After cleaning, the button reads the clean_btn_optimize string.
        assertEquals(boost.getString(R.string.clean_btn_optimize), clean.getText().toString());
    }
}
