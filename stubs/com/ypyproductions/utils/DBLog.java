// Stand-in for YPY Productions' utility library: debug logging through android.util.Log.
package com.ypyproductions.utils;

import android.util.Log;

public final class DBLog {

    private DBLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
