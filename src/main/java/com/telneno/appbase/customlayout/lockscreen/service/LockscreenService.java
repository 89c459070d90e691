package com.telneno.appbase.customlayout.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps LockscreenIntentReceiver registered for screen on and off, which can only be registered at
 * run time. When the service is destroyed it asks RestartServiceReceiver to start it again.
 */
public class LockscreenService extends Service {

    private LockscreenIntentReceiver mReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mReceiver = new LockscreenIntentReceiver();
        registerReceiver(mReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        sendBroadcast(new Intent(this, RestartServiceReceiver.class));
        super.onDestroy();
    }
}
