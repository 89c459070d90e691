// Stand-in for YPY Productions' utility library: string check.
package com.ypyproductions.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }
}
