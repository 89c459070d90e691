// Stand-in for DualCache 2.x (RAM + disk cache library): switches the cache's debug logging on.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import android.util.Log;

public final class DualCacheLogUtils {

    private static volatile boolean enabled;

    private DualCacheLogUtils() {
    }

    public static void enableLog() {
        enabled = true;
    }

    static void log(String msg) {
        if (enabled) {
            Log.d("dualcache", msg);
        }
    }
}
