/*
 * Kills other apps' background processes and keeps the lists of packages to spare. killApp picks a
 * method by SDK level and root: restartPackage on old releases, a root shell running a bundled jar
 * through app_process, or killBackgroundProcesses. The ignore list is stored in SettingsStore as
 * one "|"-joined string under IGNORE_APP_LIST, seeded once by initIgnoreList. The white list lives
 * only in memory and is filled by addDefaultWhiteList. getRunningUserApps filters running
 * processes through both lists to produce the candidates that killSelected or killAll act on.
 */
package com.teldaria.saverdoctor.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Build;

import com.teldaria.saverdoctor.R;

import com.teldaria.saverdoctor.appinfo.AppInfo;
import com.teldaria.saverdoctor.settings.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ProcessCleaner {

    /**
     * Shared instance, null until getInstance first builds it.
     */
    private static ProcessCleaner instance = null;
    private Context context;
    private ActivityManager activityManager;
    private SettingsStore settings;

    private RootManager rootShell;
    private int sdkVersion;

    public ProcessCleaner(Context c) {
        // Change to global application context
        context = c.getApplicationContext();

        // Get the root shell
        rootShell = RootManager.getInstance();

        // Get the Android SDK version
        sdkVersion = Build.VERSION.SDK_INT;

        // Uses the Context passed in rather than the application context stored above; only this
        // lookup differs.
        activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);

        settings = SettingsStore.getInstance(context);
    }


    /**
     * Returns the singleton instance of ProcessCleaner, creating it on first use.
     */
    public static ProcessCleaner getInstance(Context c) {
        // The first caller's Context fixes the stored application context; later calls ignore
        // their argument.
        if (instance == null) {
            instance = new ProcessCleaner(c);
        }
        return instance;
    }

    /**
     * 杀死程序
     *
     */
    public void killApp(String packageName) {

        if (sdkVersion <= 7) {
            // API level 7 and below
            activityManager.restartPackage(packageName);
        } else {
            // RootManager is asked on every call, so root that becomes available after
            // construction is used. The boolean result of killAsRoot is dropped here.
            if (rootShell.isRootAvailable()) {
                // Killing packageName as root
                killAsRoot(packageName);
            } else {
                // killBackgroundProcesses needs API level 8
                activityManager.killBackgroundProcesses(packageName);
            }
        }

    }

    /**
     * Builds a three-line shell script that exports the library path and classpath, then starts
     * com.teldaria.keeper.RootLocker from the extracted jar to kill the package. Returns whatever
     * the root shell reports.
     */
    public boolean killAsRoot(String packageName) {

        // Extracts the jar on first use so the CLASSPATH line below points at a file in the app's
        // storage.
        String jarPath = extractJarPath();

        // Carries this process's LD_LIBRARY_PATH into the root shell so app_process sees the same
        // library path. If the variable is unset, String.format writes "null".
        String libraryPath = String.format("export LD_LIBRARY_PATH=%s\n",
                System.getenv("LD_LIBRARY_PATH"));

        StringBuilder sb = new StringBuilder();
        sb.append(libraryPath);
        sb.append(String.format("export CLASSPATH=%s\n", jarPath));

        // app_process starts a VM with /system/bin as its command directory and runs the named
        // class's main method with the arguments "kill" and the package name.
        sb.append("/system/bin/app_process /system/bin com.teldaria.keeper.RootLocker  kill " + packageName + "\n");
        // Escaping every '$' stops the shell from expanding it, so paths or names containing '$'
        // reach the command literally.
        String script = sb.toString().replace("$", "\\$");

        // The result is whatever RootManager reports for running the whole script.
        return rootShell.execute(script);
    }

    public void prepareRoot() {
        rootShell.prepare();
    }

    private String extractJarPath() {
        // The jar keeps a fixed name in the app's private files directory.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "zt.jar";
        File jar = new File(path);
        // Copies only when the file is absent, so an existing file is reused without checking it
        // against the resource.
        if (!jar.exists()) {
            boolean success = copyRawResource(R.raw.zt, jar, context);
            if (!success) {
                // Retries the copy once on failure. The path is returned whether or not either
                // attempt succeeded.
                copyRawResource(R.raw.zt, jar, context);
            }
        }
        return path;
    }


    /**
     * Copies a raw resource to outFile and returns true only when the full stream was written.
     * False means either the file already matched the resource length or the copy threw.
     */
    public static boolean copyRawResource(int id, File outFile, Context context) {

        boolean retval = false;
        Resources resources = context.getResources();

        // An existing file of the same length as the resource counts as already copied. For
        // example, a 40960-byte resource and a 40960-byte file skip the copy.
        if (outFile.exists()) {
            AssetFileDescriptor fd = resources.openRawResourceFd(id);
            long length = fd.getLength();
            try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outFile.length() == length) {
                //No need to re-write zt.jar
                return false;
            }
        }

        FileOutputStream os = null;
        InputStream is = null;
        try {
            // Passing false truncates any existing file rather than appending to it.
            os = new FileOutputStream(outFile, false);
            is = context.getResources().openRawResource(id);
            int size = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((size = is.read(buffer)) > 0) {
                os.write(buffer, 0, size);
            }
            // Set only after the whole stream has been copied, so a mid-copy exception leaves the
            // result false.
            retval = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return retval;
    }

    /**
     * Kills only entries marked selected. A null list does nothing.
     */
    public void killSelected(ArrayList<AppInfo> l) {
        if (l != null) {
            for (AppInfo app : l) {
                if (app.selected) {
                    killApp(app.getPkgName());
                }
            }

        }
    }

    /**
     * Kills every entry, whatever its selected flag.
     */
    public void killAll(ArrayList<AppInfo> l) {
        if (l != null) {
            for (AppInfo appInfo : l) {
                killApp(appInfo.getPkgName());
            }

        }
    }

    /**
     * Cache that getIgnoreList rebuilds from settings on each call and that setIgnoreList
     * replaces.
     */
    private ArrayList ignoreList = null;
    /**
     * In memory only. addDefaultWhiteList appends without deduplicating, and contains checks still
     * work when entries repeat.
     */
    private ArrayList whiteList = new ArrayList();

    /**
     * Reloads the ignore list from the stored "|"-separated package names.
     */
    public ArrayList getIgnoreList() {
        if (ignoreList == null) {
            ignoreList = new ArrayList();
        } else {
            ignoreList.clear();
        }

        // Read from settings on every call, so a list saved by setIgnoreList or initIgnoreList is
        // seen immediately.
        String stored = settings.getString("IGNORE_APP_LIST", "");
        ignoreList = new ArrayList();
        if (stored != null && !stored.equals("")) {
            // split takes a regex, so '|' is escaped to match it literally. For example, "a|b|a"
            // yields [a, b] after the duplicate check below.
            String[] data = stored.split("\\|");
            for (String item : Arrays.asList(data)) {
                // Drops repeats while keeping the first occurrence and its order.
                if (!ignoreList.contains(item)) {
                    ignoreList.add(item);
                }
            }

        }

        return ignoreList;
    }

    public ArrayList getWhiteList() {
        return whiteList;
    }

    /**
     * Seeds the stored ignore list, then fills the white list. Until this runs, getRunningUserApps
     * filters against an empty white list.
     */
    public void initLists() {
        this.initIgnoreList();
        this.addDefaultWhiteList();
    }

    /**
     * Holds process names as well as packages, since getRunningUserApps matches processName
     * against this list (for example "com.android.nfc:handover").
     */
    public void addDefaultWhiteList() {
        whiteList.add("com.teldaria.saverdoctor");
        whiteList.add("com.android.nfc");
        whiteList.add("com.android.nfc:handover");
        whiteList.add("com.android.phone");
        whiteList.add("com.android.settings");
        whiteList.add("android.process.media");
        whiteList.add("com.android.launcher");
        whiteList.add("android.process.acore");
        whiteList.add("com.android.launcher");
        whiteList.add("com.android.systemui");
        whiteList.add("com.google.android.inputmethod.latin");
        whiteList.add("system");
    }

    /**
     * On first run, stores the installed non-system apps found in the default
     * ignore list together with the already stored entries.
     */
    public void initIgnoreList() {
        try {
            // The INIT_IGNORE_LIST flag limits seeding to once for as long as the settings are
            // kept.
            if (!settings.getBoolean("INIT_IGNORE_LIST", false)) {
                ArrayList<String> list = defaultIgnoreList();

                StringBuilder builder = new StringBuilder();
                boolean first = true;

                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packs = pm.getInstalledPackages(0);
                for (PackageInfo pi : packs) {
                    ApplicationInfo ai = pi.applicationInfo;
                    // Skips system apps.
                    if (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                        continue;
                    }
                    String pkgName = pi.packageName;
                    if (pkgName.equals("com.teldaria.saverdoctor")
                            || (ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                        continue;
                    }
                    // Keeps only installed apps that appear in the default list, so uninstalled
                    // defaults are never stored.
                    if (!list.contains(pkgName)) {
                        continue;
                    }

                    if (first) {
                        builder.append(pkgName);
                        first = false;
                    } else {
                        builder.append("|").append(pkgName);
                    }
                }

                // Appends previously stored entries after the installed defaults. The joined
                // string may repeat a name, which getIgnoreList drops on its next read.
                ArrayList<String> storedList = getIgnoreList();
                if (storedList != null && !storedList.isEmpty()) {
                    for (String item : storedList) {
                        if (first) {
                            builder.append(item);
                            first = false;
                        } else {
                            builder.append("|").append(item);
                        }
                    }
                }
                // The flag is written only after the list is saved. An exception before then is
                // swallowed and skips both writes, so seeding runs again on the next call.
                settings.putString("IGNORE_APP_LIST", builder.toString());
                settings.putBoolean("INIT_IGNORE_LIST", true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the candidates initIgnoreList keeps when installed: fixed package names, plus the
     * launcher and input-method packages that AppUtils reports for this device.
     */
    private ArrayList<String> defaultIgnoreList() {
        ArrayList<String> list = new ArrayList<>();

        //qq
        list.add("com.tencent.qqpimsecure");
        list.add("com.tencent.qq");
        list.add("com.tencent.mobileqq");
        //wechat
        list.add("com.tencent.mm");
        list.add("com.xiaomi.channel");
        //weibo
        list.add("com.sina.weibo");
        //weibo
        list.add("com.tencent.WBlog");
        list.add("com.android.alarmclock");
        list.add("com.android.deskclock");
        list.add("com.alarmclock.xtreme");
        list.add("com.dianxinos.clock");
        list.add("com.zdworks.android.zdclock");
        list.add("com.lgl.calendar");
        list.add("com.gau.go.launcherex.gowidget.emailwidget");

        list.add("cn.kuwo.player");
        list.add("com.kugou.android");
        list.add("com.douban.radio");
        list.add("com.duomi.android");
        list.add("com.google.android.music");
        list.add("com.sds.android.ttpod");
        list.add("com.tencent.qqmusic");
        list.add("com.ting.mp3.android");
        list.add("com.xiami");
        list.add("com.UCMobile");

        list.add("com.blovestorm");
        list.addAll(AppUtils.getLauncherPackages(context));
        list.addAll(AppUtils.getInputMethodPackages(context));
        list.add("com.symantec.mobilesecurity");
        list.add("com.lookout");
        list.add("com.nqmobile.antivirus20");
        list.add("com.foxfi.key");
        list.add("com.qihoo360.mobilesafe");

        list.add("com.nitrodesk.touchdownpro");
        list.add("com.doubleTwist.androidPlayerProKey");
        list.add("com.slingmedia.slingPlayer");
        list.add("com.wwongdev.outlookwebmobile");
        list.add("com.myyearbook.m");
        list.add("com.jb.gosms");
        list.add("com.taggedapp");
        list.add("jp.naver.line.android");
        list.add("com.whatsapp");
        list.add("com.kakao.talk");
        list.add("com.badoo.mobile");
        list.add("com.pinger.ppa");
        list.add("com.iphonestyle.mms");
        list.add("com.skoutplus.android");
        list.add("com.sgiggle.production");
        list.add("com.facebook.katana");
        list.add("com.skype.raider");
        list.add("com.facebook.orca");
        list.add("com.twitter.android");
        list.add("com.pandora.android");
        list.add("com.maxmpz.audioplayer.unlock");
        list.add("radiotime.player");
        list.add("com.doubleTwist.androidPlayer");


        return list;

    }


    /**
     * Keeps the caller's list object as the cache and stores it joined by "|". For example, [a, b]
     * is stored as "a|b" and an empty list as "".
     */
    public void setIgnoreList(ArrayList<String> ignoreList) {
        StringBuffer buffer = new StringBuffer("");
        this.ignoreList = ignoreList;
        for (int i = 0; i < this.ignoreList.size(); i++) {
            String packageName = (String) this.ignoreList.get(i);
            if (i == 0) {
                buffer.append(packageName);
            } else {
                buffer.append("|").append(packageName);
            }
        }
        settings.putString("IGNORE_APP_LIST", buffer.toString());

    }


    /**
     * Returns a random value of at least 5, or 5 if maxDelay is not positive.
     */
    public static int randomDelay(int maxDelay) {
        // Returned when nextInt throws, which happens when maxDelay is zero or negative.
        int time = 5;
        try {
            int vtime = new Random().nextInt(maxDelay);
            // The result lies in 5..maxDelay+4. For example, maxDelay 10 gives 5 to 14.
            time = vtime + 5;
        } catch (Exception e) {

        }
        return time;
    }


    /**
     * Lists running user apps that are neither white-listed nor ignored.
     */
    public ArrayList<AppInfo> getRunningUserApps() {
        // Create a empty list
        ArrayList<AppInfo> list = new ArrayList<>();

        PackageManager pm;
        List<ActivityManager.RunningAppProcessInfo> procList;
        try {
            pm = context.getPackageManager();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            procList = am.getRunningAppProcesses();
            if (pm == null || procList == null) {
                // Returns an empty list rather than null when either service yields nothing or
                // throws.
                return list;
            }
        } catch (Exception e) {
            return list;
        }
        // Each scan re-reads the ignore list from settings.
        ArrayList<String> ignoredAppList = getIgnoreList();
        ArrayList<String> whiteList = getWhiteList();

        for (ActivityManager.RunningAppProcessInfo procinfo : procList) {
            // Android assigns app UIDs from 10000 upward, so lower UIDs are system processes and
            // are skipped.
            if (procinfo.uid < 10000) {
                continue;
            }
            // White-list matching uses the process name, not the package name.
            if (whiteList.contains(procinfo.processName)) {
                continue;
            }

            ApplicationInfo appInfo = null;
            try {
                // Looks up the process name as a package. Names with a ":suffix" or unknown names
                // throw NameNotFoundException and are skipped below.
                appInfo = pm.getPackageInfo(procinfo.processName, PackageManager.GET_ACTIVITIES).applicationInfo;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (appInfo == null) {
                continue;
            }

            AppInfo ai = new AppInfo();
            ai.setPkgName(appInfo.packageName);

            // The ignore check uses the resolved package name, unlike the white-list check above.
            if (ignoredAppList.contains(appInfo.packageName)) {
                continue;
            }
            // Each entry carries only the package name. Its selected flag is left at AppInfo's
            // default.
            list.add(ai);
        }
        return list;
    }

}
