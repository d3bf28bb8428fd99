package com.umeng.common.util;

/**
 * Replacement for the feedback SDK's string helper.
 */
public class Helper {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
