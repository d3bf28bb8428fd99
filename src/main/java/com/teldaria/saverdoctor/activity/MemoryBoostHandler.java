/*
 * CleanThread posts MSG_CLEAN_DONE here from its worker thread. Binding to the main looper makes
 * the view updates and the cleaning flag change run on the UI thread.
 */
package com.teldaria.saverdoctor.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the memory boost screen's state changes on the main thread: 1 cleaning started, 2 cleaning
 * done, 4 ignore list saved.
 */
class MemoryBoostHandler extends Handler {
	static final int MSG_CLEAN_START = 1;
	static final int MSG_CLEAN_DONE = 2;
	/**
	 * The codes are matched exactly by the switch, not as bit flags, so 4 is just a third value.
	 * Any unknown code falls through with no effect.
	 */
	static final int MSG_IGNORE_LIST_SAVED = 4;

	final MemoryBoostActivity boostActivity;

	MemoryBoostHandler(MemoryBoostActivity activity) {
		super(Looper.getMainLooper());
		this.boostActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_CLEAN_START:
			boostActivity.cleaning = true;
			boostActivity.showCleaningState();
			boostActivity.showCleaningProgress();
			break;
		case MSG_CLEAN_DONE:
			boostActivity.cleaning = false;
			boostActivity.showCleanedState();
			boostActivity.showEmptyState();
			break;
		case MSG_IGNORE_LIST_SAVED:
			boostActivity.startBoost();
			break;
		}
	}
}
