package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.customlayout.lockscreen.LockScreenActivity;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.radiobuy.stream.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J17: with a station playing and the setting on, turning the screen off opens the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Device device;
    private MainActivity main;

    @Before
    public void setUp() {
        device = new Device();
        main = device.launch(MainActivity.class, new Intent());
        Ui.tapStation(device, main, 0);
        device.runUntil(10000, () -> plays() == 1);
    }

    /**
     * How often PlayerService has reported that its stream plays; until then play/stop is held.
     */
    private static int plays() {
        int plays = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            plays += "com.dobao.intent.play".equals(intent.getAction()) ? 1 : 0;
        }
        return plays;
    }

    @After
    public void tearDown() {
        device.shutdown();
    }

    private void screen(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        device.run(200);
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x,
                view.getHeight() / 2f, 0));
    }

    @Test
    public void screenOffOpensTheLockScreenWithWorkingControlsAndSlideToUnlock() {
        screen(Intent.ACTION_SCREEN_OFF);
        LockScreenActivity lock = (LockScreenActivity) device.front();
        device.run(1200);
        TextView title = lock.findViewById(R.id.text_view_radio_titleDetail);
        assertEquals("Siam News Talk", title.getText().toString());

        lock.findViewById(R.id.imgNext).performClick();
        device.runUntil(10000, () -> plays() == 2 && "FM 95.5 ข่าวเช้า".equals(title.getText().toString()));
        assertEquals(1, AppPref.get.lastPosition());
        lock.findViewById(R.id.imgPlayPause).performClick();
        device.run(500);
        assertFalse(PlayerService.isStartedPlay);

        // Letting go short of the end does nothing; sliding to the end unlocks.
        View slider = lock.findViewById(R.id.slideToUnlock);
        touch(slider, MotionEvent.ACTION_DOWN, 1);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f);
        assertFalse(lock.isFinishing());
        touch(slider, MotionEvent.ACTION_DOWN, 1);
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth());
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth());
        assertTrue(lock.isFinishing());
        device.run(100);
        assertSame(main, device.front());
    }

    @Test
    public void lockScreenOpensOnlyOnScreenOffWhilePlayingWithTheSettingOn() {
        screen(Intent.ACTION_SCREEN_ON);
        assertSame(main, device.front());

        AppPref.put.isShowLockScreen(false);
        screen(Intent.ACTION_SCREEN_OFF);
        assertSame(main, device.front());
        AppPref.put.isShowLockScreen(true);

        main.findViewById(R.id.imgPlayPause).performClick();
        device.run(500);
        assertFalse(AppPref.get.isShowLockScreenPlayRadio());
        screen(Intent.ACTION_SCREEN_OFF);
        assertSame(main, device.front());

        AppPref.put.isShowLockScreenPlayRadio(true);
        AppPref.put.lastList(new java.util.ArrayList<>());
        screen(Intent.ACTION_SCREEN_OFF);
        assertSame(main, device.front());
    }
}
