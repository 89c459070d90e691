// Stand-in for the Facebook SDK (app events): activateApp does nothing, no events are sent.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
