package com.teldaria.saverdoctor.activity;

/**
 * Kills the selected running apps off the main thread, then tells the handler it is done.
 */
class CleanThread extends Thread {
	final MemoryBoostActivity boostActivity;

	CleanThread(MemoryBoostActivity activity) {
		this.boostActivity = activity;
	}

	@Override
	public void run() {
		synchronized (boostActivity.lock) {
			boostActivity.processHelper.killSelected(boostActivity.runningApps);
		}
		boostActivity.handler.sendEmptyMessage(MemoryBoostHandler.MSG_CLEAN_DONE);
	}
}
