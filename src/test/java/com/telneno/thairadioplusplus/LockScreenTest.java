/*
 * Robolectric tests of the lock screen, each starting from MainActivity with the first station
 * tapped and its play observed through Ui.plays(). Screen on and off reach the app as broadcasts,
 * and device.front() then shows whether the lock screen opened. The first test drives the lock
 * screen's next, play/pause and slider controls and its timer listening. The second removes one
 * condition for opening at a time.
 */
package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.customlayout.lockscreen.LockScreenActivity;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.radio.PlayerServiceHLS;
import com.telneno.thairadioplusplus.radiobuy.stream.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * With a station playing and the setting on, turning the screen off opens the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Created in setUp and shut down in tearDown for each test.
     */
    private Device device;
    private MainActivity main;

    @Before
    public void setUp() {
        device = new Device();
        main = device.launch(MainActivity.class, new Intent());
        Ui.tapStation(device, main, 0);
        // setUp returns only once Ui.plays() reaches 1 within 10000 ms, so each test begins with a
        // station already started.
        device.runUntil(10000, () -> Ui.plays() == 1);
    }

    @After
    public void tearDown() {
        device.shutdown();
    }

    /**
     * Sends the action to the whole application, then runs the device 200 ms so the receiver's
     * reaction is in place before the caller checks device.front().
     */
    private void screen(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        device.run(200);
    }

    /**
     * Each call dispatches one event at horizontal position x and the view's mid-height, so a
     * gesture needs separate DOWN, MOVE and UP calls.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x,
                view.getHeight() / 2f, 0));
    }

    @Test
    public void screenOffOpensTheLockScreenWithWorkingControlsAndSlideToUnlock() {
        screen(Intent.ACTION_SCREEN_OFF);
        // The cast throws, and the test fails, if anything other than the lock screen came to the
        // front.
        LockScreenActivity lock = (LockScreenActivity) device.front();
        // The 1200 ms wait gives the lock screen time to fill its title from the playing station.
        device.run(1200);
        TextView title = lock.findViewById(R.id.text_view_radio_titleDetail);
        assertEquals("Siam News Talk", title.getText().toString());

        lock.findViewById(R.id.imgNext).performClick();
        // The wait needs both a second play and the new title, so lastPosition is read only after
        // the switch to position 1 has finished.
        device.runUntil(10000, () -> Ui.plays() == 2 && "FM 95.5 ข่าวเช้า".equals(title.getText().toString()));
        assertEquals(1, AppPref.get.lastPosition());
        lock.findViewById(R.id.imgPlayPause).performClick();
        device.run(500);
        assertFalse(PlayerService.isStartedPlay);

        // The next station is an HLS stream without a featured image: it plays through
        // PlayerServiceHLS with the station's name, and when its stream ends the lock screen
        // shows it stopped.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 300));
        // The media info set above makes each stream 3000 ms long with a 300 ms preparation delay,
        // so the HLS stream ends inside the 8000 ms wait below.
        lock.findViewById(R.id.imgNext).performClick();
        TextView detail = lock.findViewById(R.id.text_view_radio_detailDetail);
        device.runUntil(5000, () -> device.service(PlayerServiceHLS.class) != null
                && "Thai Radio HLS Live".equals(detail.getText().toString()));
        // A hidden detail line marks the stopped state; the lock-screen-play flag must be cleared
        // with it.
        device.runUntil(8000, () -> detail.getVisibility() == View.GONE);
        assertFalse(AppPref.get.isShowLockScreenPlayRadio());

        // Letting go short of the end does nothing; sliding to the end unlocks.
        View slider = lock.findViewById(R.id.slideToUnlock);
        touch(slider, MotionEvent.ACTION_DOWN, 1);
        // Released at half the width, short of the end.
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f);
        assertFalse(lock.isFinishing());
        touch(slider, MotionEvent.ACTION_DOWN, 1);
        // This gesture adds a MOVE to the full width before releasing there.
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth());
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth());
        assertTrue(lock.isFinishing());
        // Lets the finish complete so MainActivity is back in front.
        device.run(100);
        assertSame(main, device.front());

        // Once closed, the lock screen no longer follows the players' broadcasts.
        TextView time = lock.findViewById(R.id.text_view_radio_detailTime);
        // The text is captured after the finish; the closed activity's views can still be read.
        String shown = time.getText().toString();
        // A local timer broadcast with 60000 ms remaining would change the time line if the closed
        // lock screen still listened.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent("org.y20k.transistor.action.TIMER_RUNNING").putExtra("TIMER_REMAINING", 60000L));
        device.run(100);
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void lockScreenOpensOnlyOnScreenOffWhilePlayingWithTheSettingOn() {
        // Screen on never opens the lock screen, even with a station playing.
        screen(Intent.ACTION_SCREEN_ON);
        assertSame(main, device.front());

        AppPref.put.isShowLockScreen(false);
        screen(Intent.ACTION_SCREEN_OFF);
        assertSame(main, device.front());
        AppPref.put.isShowLockScreen(true);

        // Stopping playback clears the play flag, so the next screen off leaves MainActivity in
        // front.
        main.findViewById(R.id.imgPlayPause).performClick();
        device.run(500);
        assertFalse(AppPref.get.isShowLockScreenPlayRadio());
        screen(Intent.ACTION_SCREEN_OFF);
        assertSame(main, device.front());

        AppPref.put.isShowLockScreenPlayRadio(true);
        // The flag is set again but the last list is empty, so the lock screen still stays shut.
        AppPref.put.lastList(new java.util.ArrayList<>());
        screen(Intent.ACTION_SCREEN_OFF);
        assertSame(main, device.front());
    }
}
