/*
 * Starts the lock screen service whenever this receiver fires and the service is not already
 * running.
 */
package com.telneno.appbase.customlayout.lockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telneno.appbase.util.AppUtils;
import com.telneno.appbase.util.Logg;

public class RestartServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "RestartServiceReceiver";

    @Override
    public void onReceive(Context context, Intent i) {
        Log.e(TAG, "onReceive");
        Logg.d("Lock 4");
        // Any exception from the running check or the start is printed and swallowed, so it does
        // not propagate out of onReceive.
        try {
            Log.e(TAG, "onReceive 1");
            if (!AppUtils.isServiceRunning(context, LockscreenService.class.getName())) {
                Log.e(TAG, "onReceive 2");
                Intent serviceIntent = new Intent(context, LockscreenService.class);
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
