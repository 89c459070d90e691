// Stand-in for RxPermissions (runtime permissions through RxJava): only the singleton and its logging
// switch, which is all the app calls.
package com.tbruyelle.rxpermissions;

import android.content.Context;

public final class RxPermissions {

    private static RxPermissions sInstance;

    private RxPermissions() {
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RxPermissions();
        }
        return sInstance;
    }

    /** Nothing in this stand-in logs. */
    public void setLogging(boolean logging) {
    }
}
