package com.teldaria.saverdoctor.activity;

import android.os.AsyncTask;

/**
 * Loads the running apps and their memory off the main thread, then shows the list.
 */
class LoadAppsTask extends AsyncTask<Void, Void, Void> {
	final MemoryBoostActivity boostActivity;

	LoadAppsTask(MemoryBoostActivity activity) {
		this.boostActivity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		boostActivity.requestRootIfDue();
		synchronized (boostActivity.lock) {
			boostActivity.runningApps.clear();
			boostActivity.loadRunningApps(boostActivity);
			boostActivity.measureAppMemory();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		boostActivity.showEmptyState();
	}
}
