// Stand-in for TypefaceHelper (typeface cache): holds the application between initialize() and destroy().
package com.drivemode.android.typeface;

import android.app.Application;

public final class TypefaceHelper {

    private static TypefaceHelper sHelper;

    private final Application application;

    private TypefaceHelper(Application application) {
        this.application = application;
    }

    public static synchronized void initialize(Application application) {
        if (sHelper == null) {
            sHelper = new TypefaceHelper(application);
        }
    }

    public static synchronized void destroy() {
        sHelper = null;
    }
}
