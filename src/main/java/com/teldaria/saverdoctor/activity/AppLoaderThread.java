/*
 * Runs off the main thread. It reads the installed apps from the activity's package manager,
 * builds one AppInfo for each, and posts the whole sorted list as a single MSG_APPS_LOADED
 * message, which IgnoreHandler handles on the main looper.
 */
package com.teldaria.saverdoctor.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.teldaria.saverdoctor.appinfo.AppInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the installed apps that are neither system apps nor this app, sorted by name, and hands
 * them to the ignore list's handler.
 */
class AppLoaderThread extends Thread {
	final IgnoreListActivity ignoreActivity;
	private final Handler handler;

	AppLoaderThread(IgnoreListActivity activity, Handler handler) {
		this.ignoreActivity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		PackageManager pm = ignoreActivity.packageManager;
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
			// System packages and this app's own package never reach the list, so neither can be
			// marked ignored.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| appInfo.packageName.equals(ignoreActivity.getPackageName())) {
				continue;
			}
			AppInfo item = new AppInfo();
			item.setPkgName(appInfo.packageName);
			item.setName(appInfo.loadLabel(pm).toString());
			// The icon is held softly so the loaded icons can be reclaimed under memory pressure.
			item.setIconRef(new SoftReference<Drawable>(appInfo.loadIcon(pm)));
			apps.add(item);
		}
		Collections.sort(apps, AppInfo.nameOrder);
		handler.obtainMessage(IgnoreHandler.MSG_APPS_LOADED, apps).sendToTarget();
	}
}
