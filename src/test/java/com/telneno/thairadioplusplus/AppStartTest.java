/*
 * Checks that the application's setup has already run when a test starts and that launching from
 * the home screen shows the splash, which then hands over to the main screen.
 */
package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.telneno.appbase.AppSetting;
import com.telneno.appbase.customlayout.lockscreen.service.LockscreenService;
import com.telneno.thairadioplusplus.activity.DummySplashScreen;
import com.telneno.thairadioplusplus.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The application sets itself up, and the launcher splash shows the version and then opens the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpThenSplashShowsVersionAndOpensMain() {
        // Hawk storage, the dual cache and the main URL are expected to be ready before any
        // activity opens, since the application sets them up.
        assertTrue(Hawk.isBuilt());
        assertNotNull(AppSetting.getDualCache());
        assertEquals("http://localhost:18089/wp-json/wp/v2/", AppSetting.APP_URL_MAIN);

        Device device = new Device();
        assertNotNull(device.service(LockscreenService.class));
        DummySplashScreen splash = device.launch(DummySplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("v4.3.4", ((TextView) splash.findViewById(R.id.version_name)).getText().toString());
        // 600 ms of real time lets the splash move on; Device then shows MainActivity in front and
        // the splash destroyed.
        device.run(600);
        assertTrue(device.front() instanceof MainActivity);
        assertTrue(splash.isDestroyed());
        device.shutdown();
    }
}
