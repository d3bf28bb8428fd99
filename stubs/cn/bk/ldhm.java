package cn.bk;

import android.content.Context;

/**
 * Stand-in for the ad SDK that SplashActivity starts. The ad service is not rebuilt: init does
 * nothing, so the app runs without ads.
 */
public class ldhm {
    public static void init(Context context) {
    }
}
