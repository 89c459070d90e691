/*
 * The timer lives in a CountDownTimer held in mSleepTimer, and a null mSleepTimer means no timer
 * is running. startActionStart and startActionStop build the intents that onStartCommand turns
 * into startTimer or cancelTimer plus stopSelf. When time runs out, PlayerService is stopped
 * outright and PlayerServiceHLS is sent a stop request.
 */
package com.telneno.thairadioplusplus.radio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telneno.thairadioplusplus.radiobuy.stream.PlayerService;

/**
 * Sleep timer. While it runs it reports the time left every second; at zero it stops both players
 * and itself. A stop request cancels it without reporting zero, since zero means playback ended.
 */
public class SleepTimerService extends Service {

    private static final String ACTION_TIMER_START = "org.y20k.transistor.action.TIMER_START";
    private static final String ACTION_TIMER_STOP = "org.y20k.transistor.action.TIMER_STOP";
    private static final String EXTRA_TIMER_DURATION = "TIMER_DURATION";

    private CountDownTimer mSleepTimer;

    /**
     * Sending a start while a timer runs replaces that timer, since startTimer cancels the old one
     * first.
     */
    public void startActionStart(Context context, long duration) {
        Intent intent = new Intent(context, SleepTimerService.class);
        intent.setAction(ACTION_TIMER_START);
        intent.putExtra(EXTRA_TIMER_DURATION, duration);
        context.startService(intent);
    }

    public void startActionStop(Context context) {
        Intent intent = new Intent(context, SleepTimerService.class);
        intent.setAction(ACTION_TIMER_STOP);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TIMER_START.equals(intent.getAction())) {
            // A missing duration reads as 0, and a CountDownTimer of 0 finishes at once, which
            // stops playback immediately.
            startTimer(intent.getLongExtra(EXTRA_TIMER_DURATION, 0));
        } else if (intent != null && ACTION_TIMER_STOP.equals(intent.getAction())) {
            cancelTimer();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    private void startTimer(long duration) {
        cancelTimer();
        // Ticks come about once a second: for 30000 ms the reports run roughly 30000, 29000 and so
        // on down near 1000, then onFinish reports 0.
        mSleepTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The field is cleared first, so the cancelTimer in onDestroy, reached through
                // stopSelf, finds nothing to cancel.
                mSleepTimer = null;
                sendRemaining(0);
                stopService(new Intent(SleepTimerService.this, PlayerService.class));
                // The HLS player is sent its STOP action rather than being stopped, so its own
                // stopPlayback saves state and updates the notification.
                Intent stopHls = new Intent(SleepTimerService.this, PlayerServiceHLS.class);
                stopHls.setAction("org.y20k.transistor.action.STOP");
                startService(stopHls);
                stopSelf();
            }
        }.start();
    }

    private void cancelTimer() {
        if (mSleepTimer != null) {
            mSleepTimer.cancel();
            // Clearing the field makes a second cancel do nothing.
            mSleepTimer = null;
        }
    }

    private void sendRemaining(long remaining) {
        Intent intent = new Intent("org.y20k.transistor.action.TIMER_RUNNING");
        intent.putExtra("TIMER_REMAINING", remaining);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
