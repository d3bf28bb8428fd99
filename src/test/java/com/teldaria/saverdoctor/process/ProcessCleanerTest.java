/*
 * Checks ProcessCleaner's ignore list, its list of running user apps and its kill calls.
 * KillRecorder shadows ActivityManager.killBackgroundProcesses so that calls only record package
 * names, in call order. installApp and runProcesses load Robolectric's package manager and
 * activity manager with test data. setUp clears the recorder and fetches the SettingsStore and
 * ProcessCleaner instances before each test.
 */
package com.teldaria.saverdoctor.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.appinfo.AppInfo;
import com.teldaria.saverdoctor.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Config(shadows = ProcessCleanerTest.KillRecorder.class)
public class ProcessCleanerTest extends AppTestCase {

    /** Records every package killBackgroundProcesses is asked to kill. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * The list is static, so the shadow and the assertions share it; setUp clears it because
         * it outlives each test.
         */
        public static final List<String> killed = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    /**
     * Registers a package with just a name, a label and whether FLAG_SYSTEM is set, which is what
     * the ignore-list and app-list code check.
     */
    public static void installApp(String pkg, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Takes pairs of process name and uid; an odd count throws ArrayIndexOutOfBoundsException, and
     * a non-Integer uid throws ClassCastException. The pid is 100 + i, so the pairs get pids 100,
     * 102, 104 and so on.
     */
    public static void runProcesses(Object... nameAndUid) {
        List<RunningAppProcessInfo> list = new ArrayList<RunningAppProcessInfo>();
        for (int i = 0; i < nameAndUid.length; i += 2) {
            RunningAppProcessInfo proc = new RunningAppProcessInfo((String) nameAndUid[i], 100 + i, null);
            proc.uid = (Integer) nameAndUid[i + 1];
            list.add(proc);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The list replaces any processes set earlier.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    /**
     * Builds an AppInfo with only a package name and its selected flag, which is all the kill
     * methods read.
     */
    private static AppInfo app(String pkg, boolean selected) {
        AppInfo info = new AppInfo();
        info.setPkgName(pkg);
        info.selected = selected;
        return info;
    }

    private SettingsStore prefs;
    private ProcessCleaner cleaner;

    @Before
    public void setUp() {
        // Cleared first because the static list would otherwise keep names from earlier tests.
        KillRecorder.killed.clear();
        prefs = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        cleaner = ProcessCleaner.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunIgnoreListKeepsInstalledNonSystemDefaultsThenStoredOnes() {
        installApp("com.tencent.mm", "WeChat", false);
        installApp("com.whatsapp", "WhatsApp", true);
        installApp("com.example.other", "Other", false);
        // The false flag marks a first run, and one package is already stored in the ignore list.
        prefs.putBoolean("INIT_IGNORE_LIST", false);
        prefs.putString("IGNORE_APP_LIST", "com.example.kept");

        cleaner.initIgnoreList();

        // The first package is installed and not system, so it is kept. The second is installed
        // but flagged system, and the third is not among the defaults, so both are dropped. The
        // stored entry follows the defaults, and the flag is then set so this runs only once.
        assertEquals(Arrays.asList("com.tencent.mm", "com.example.kept"), cleaner.getIgnoreList());
        assertTrue(prefs.getBoolean("INIT_IGNORE_LIST", false));
    }

    @Test
    public void runningUserAppsLeaveOutWhiteListedIgnoredAndSystemUidProcesses() {
        installApp("com.example.run", "Run", false);
        installApp("com.example.ignored", "Ignored", false);
        installApp("com.android.settings", "Settings", false);
        installApp("com.example.sysuid", "SysUid", false);
        prefs.putString("IGNORE_APP_LIST", "com.example.ignored");
        // Each process after the first is left out for a different reason: one package is in the
        // ignore list, com.android.settings is left out by name, one runs under uid 1000, and the
        // extra com.example.run process adds no second entry.
        runProcesses("com.example.run", 10001, "com.example.ignored", 10002, "com.android.settings", 10003,
                "com.example.sysuid", 1000, "com.example.run:remote", 10001);

        List<AppInfo> apps = cleaner.getRunningUserApps();

        assertEquals(1, apps.size());
        assertEquals("com.example.run", apps.get(0).getPkgName());
    }

    @Test
    public void killSelectedKillsOnlySelectedAndKillAllEveryOne() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(Arrays.asList(
                app("com.example.a", true), app("com.example.b", false), app("com.example.c", true)));

        cleaner.killSelected(apps);
        // Only the selected apps are killed, in list order.
        assertEquals(Arrays.asList("com.example.a", "com.example.c"), KillRecorder.killed);

        KillRecorder.killed.clear();
        cleaner.killAll(apps);
        // killAll ignores the selected flag and kills all three in order.
        assertEquals(Arrays.asList("com.example.a", "com.example.b", "com.example.c"), KillRecorder.killed);
    }
}
