package com.umeng.common;

/**
 * Replacement for the feedback SDK's log helper: c writes a debug line.
 */
public class Log {
    public static void c(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
