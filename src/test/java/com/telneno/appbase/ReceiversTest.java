/*
 * Checks how the app's background parts respond once it is running. A stopped lockscreen service
 * is brought back unless the activity manager already lists it as running, and the app-call
 * broadcast receiver logs one line per result. Each test gets a fresh Device, which starts the
 * services the app asks for, and shuts it down afterwards so nothing carries over.
 */
package com.telneno.appbase;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telneno.appbase.customlayout.lockscreen.service.LockscreenService;
import com.telneno.appbase.facebook.AppFacebookBroadcastReceiver;
import com.telneno.thairadioplusplus.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.shutdown();
    }

    @Test
    public void destroyedLockscreenServiceIsStartedAgain() {
        // The app starts it at launch.
        LockscreenService first = device.service(LockscreenService.class);
        assertNotNull(first);
        // Stopping it should lead the app to start it again; run(100) gives the device two 50 ms
        // steps of real time to pass the new start through.
        app.stopService(new Intent(app, LockscreenService.class));
        device.run(100);
        LockscreenService second = device.service(LockscreenService.class);
        assertNotNull(second);
        // A different instance shows the service was destroyed and created anew rather than left
        // alone.
        assertNotSame(first, second);
    }

    @Test
    public void restartReceiverLeavesARunningServiceAlone() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LockscreenService.class);
        // Reports the service as already running, which is the case in which the test expects no
        // restart.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        app.stopService(new Intent(app, LockscreenService.class));
        device.run(100);
        assertNull(device.service(LockscreenService.class));
    }

    @Test
    public void facebookReceiverLogsAppCallResults() {
        ShadowLog.clear();
        app.sendBroadcast(new Intent(app, AppFacebookBroadcastReceiver.class)
                .putExtra("app_call_id", "c1").putExtra("action", "share"));
        app.sendBroadcast(new Intent(app, AppFacebookBroadcastReceiver.class)
                .putExtra("app_call_id", "c2").putExtra("action", "share").putExtra("error", "denied"));
        // Broadcasts arrive on the main looper, so it must idle before the log is read; lines
        // appear in the order sent, and only the error extra turns the second into a failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("Photo uploaded by call c1 succeeded.", "Photo uploaded by call c2 failed."),
                ShadowLog.getLogsForTag("HelloFacebook").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
