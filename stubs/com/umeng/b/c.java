package com.umeng.b;

import android.content.Context;

/**
 * Stand-in for the update agent behind the battery screen's update item. Its update server can't
 * be had, so the check finds no update and does nothing.
 */
public class c {
    public static void a(Context context) {
    }
}
