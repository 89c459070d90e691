// Stand-in for DualCache 2.x (RAM + disk cache library): holds the context whose cache dir the disk store uses.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import android.content.Context;

public final class DualCacheContextUtils {

    private static Context context;

    private DualCacheContextUtils() {
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    static Context getContext() {
        return context;
    }
}
