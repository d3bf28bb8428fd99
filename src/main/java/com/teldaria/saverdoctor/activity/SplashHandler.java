package com.teldaria.saverdoctor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0, sent when the splash delay is over, opens the main screen and closes the splash.
 */
class SplashHandler extends Handler {
	final SplashActivity splashActivity;

	SplashHandler(SplashActivity activity) {
		super(Looper.getMainLooper());
		this.splashActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			splashActivity.startActivity(new Intent(splashActivity, SaverDoctorTabActivity.class));
			splashActivity.finish();
		}
	}
}
