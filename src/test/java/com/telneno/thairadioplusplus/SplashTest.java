/*
 * Checks SplashActivity's timed hand-off. About two seconds after launch, it opens MainActivity
 * and finishes if the UserLogin preferences hold a non-empty userId; otherwise it only finishes
 * and leaves no activity in front. storeUserId writes that preference before launch.
 * AppPref.Logout then clears the id and token, closes MainActivity and brings the splash back, and
 * the splash then closes by itself because the id is empty.
 */
package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.telneno.appbase.AppPref;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash opens the main screen only for a stored user id; Logout clears it and comes back. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Device device = new Device();

    @After
    public void tearDown() {
        device.shutdown();
    }

    /**
     * commit() writes at once, so the splash sees the id as soon as it starts.
     */
    private static void storeUserId(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE)
                .edit().putString("userId", id).putString("TokenApplication", "tok").commit();
    }

    @Test
    public void loggedInOpensMainAndLogoutReturnsToSplashWhichCloses() {
        storeUserId("42");
        SplashActivity splash = device.launch(SplashActivity.class, new Intent());
        // Back is swallowed while the splash waits.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
        // At 1900 ms the splash is still in front, and by 2100 ms it is destroyed with
        // MainActivity shown, so the delay falls between those two points.
        device.advance(1900);
        assertEquals(splash, device.front());
        device.advance(200);
        assertTrue(splash.isDestroyed());
        assertTrue(device.front() instanceof MainActivity);
        MainActivity main = (MainActivity) device.front();

        // Logout clears the stored id and token, finishes MainActivity and restarts the splash.
        AppPref.Logout(main, true);
        device.advance(100);
        assertEquals("", AppPref.GetUserId(main));
        assertEquals("", AppPref.GetTokenApplication(main));
        assertTrue(main.isDestroyed());
        assertTrue(device.front() instanceof SplashActivity);
        // Without a user id the splash just closes: nothing is left open.
        device.advance(2100);
        assertNull(device.front());
    }

    @Test
    public void emptyUserIdClosesWithoutMain() {
        storeUserId("");
        SplashActivity splash = device.launch(SplashActivity.class, new Intent());
        // An empty id counts as logged out: after its delay, the splash closes without opening
        // MainActivity.
        device.advance(2100);
        assertTrue(splash.isDestroyed());
        assertNull(device.front());
    }
}
