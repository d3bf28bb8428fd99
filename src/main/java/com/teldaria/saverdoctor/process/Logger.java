/*
 * Writes Android log lines under one tag. Error and debug messages get a prefix naming the class,
 * method, file and line of the code that called the public method. logDebugIf skips that prefix
 * and logs only when its condition holds.
 */
package com.teldaria.saverdoctor.process;

import android.util.Log;

public class Logger {

    private static final String TAG = "ztsaverdoctor";

    /**
     * Returns what Log.e returns, the number of bytes written.
     */
    public static int  logError(String title, String content) {
        return Log.e(TAG, formatMessage(title, content));
    }

    public static int  logDebugIf(boolean condition, String title, String content) {
        // When condition is false, nothing is logged and 0 is returned in place of a byte count.
        return condition ? Log.d(TAG, "["+title+"]" + content) : 0;
    }

    public static int  logDebug(String title, String content) {
        return Log.d(TAG, formatMessage(title, content));
    }

    private static String  formatMessage(String title, String content) {
        if (title == null) {
            // A null title falls back to the "[MESSAGE]" label and adds a trailing newline.
            return "[PLACE] " + callerLocation() + "[MESSAGE] " + content + "\n ";
        } else {
            return "[PLACE] " + callerLocation() + "["+title+"]" + content;
        }
    }

    /**
     * Describes the stack frame that called the public logging method.
     */
    private static String  callerLocation() {
        // Index 3 skips this method, formatMessage and the public logging method, leaving the
        // frame that called the logger.
        StackTraceElement [] stack = (new Throwable()).getStackTrace();
        return (stack.length > 3 ? "at "+stack[3].getClassName()+"."+stack[3].getMethodName()+
                "("+stack[3].getFileName()+":"+stack[3].getLineNumber()+")\n" : "");
    }
}
