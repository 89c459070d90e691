/*
 * Opens the lock screen activity when the screen turns off, but only if the saved list is
 * non-empty and both lock screen preferences are on.
 */
package com.telneno.appbase.customlayout.lockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.customlayout.lockscreen.LockScreenActivity;
import com.telneno.appbase.util.Logg;

public class LockscreenIntentReceiver extends BroadcastReceiver {

    private Context context;
    public Handler handler;
    /**
     * 00 is an octal literal equal to zero.
     */
    public final int API_ALLOW_MIN_HOURS = 00;
    public final int API_ALLOW_MAX_HOURS = 23;
    public int DEFAULT_LOOP_EVERY = 720 * 60;
    /**
     * Evaluates to 720 * 60 - 60 = 43200 - 60 = 43140.
     */
    public int DEFAULT_LOOP_SERVICE = DEFAULT_LOOP_EVERY - 1 * 60;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Logg.d("Lock 1");
        // A null or empty list ends handling before the action is read.
        if (AppPref.get.lastList() == null || AppPref.get.lastList().size() <= 0) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON) || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (AppPref.get.isShowLockScreen()) {
                if (AppPref.get.isShowLockScreenPlayRadio()) {
                    // Screen-on and boot actions pass the outer test but reach nothing here, so
                    // only screen-off starts the activity.
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        start_lockscreen(context);
                    }
                }
            }
        }
    }

    private void start_lockscreen(Context context) {
        Intent i = new Intent(context, LockScreenActivity.class);
        // A receiver's context is not an activity, so starting one without this flag throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        Logg.d("Lock 2");
    }

}
