// Stand-in for the Facebook SDK (app-call results receiver): reads the extras "app_call_id" and
// "action"; when an "error" extra is present it reports a failed call, otherwise a successful one.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FacebookBroadcastReceiver extends BroadcastReceiver {

    public static final String EXTRA_APP_CALL_ID = "app_call_id";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_ERROR = "error";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String appCallId = extras.getString(EXTRA_APP_CALL_ID);
        String action = extras.getString(EXTRA_ACTION);
        if (appCallId == null || action == null) {
            return;
        }
        if (extras.containsKey(EXTRA_ERROR)) {
            onFailedAppCall(appCallId, action, extras);
        } else {
            onSuccessfulAppCall(appCallId, action, extras);
        }
    }

    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
    }

    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
    }
}
