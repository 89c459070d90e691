/*
 * Feeds tapped OneSignal notifications through OneSignal.handleNotificationOpen and checks which
 * screen ends up in front. A launch URL opens WebViewActivity on that URL, and a type of news
 * opens the web view for that news id. A type of player opens MainActivity and plays that station,
 * while any other type or no data opens MainActivity. The open helper builds the notification from
 * optional JSON and a launch URL, runs 100 ms and returns device.front().
 */
package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.activity.WebViewActivity;
import com.telneno.thairadioplusplus.radiobuy.stream.PlayerService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A tapped push notification opens the web view, plays a station or opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Device device = new Device();

    @After
    public void tearDown() {
        device.shutdown();
    }

    /** Taps a notification and returns the screen it opened. */
    private Activity open(String json, String launchUrl) throws Exception {
        // A null json gives a payload with no data, the case covered by the last assertion.
        JSONObject data = json == null ? null : new JSONObject(json);
        OneSignal.handleNotificationOpen(new OSNotificationOpenResult(
                new OSNotification(new OSNotificationPayload(data, launchUrl)),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
        device.run(100);
        return device.front();
    }

    /**
     * URL the shadow WebView loaded last, or null until something has been loaded.
     */
    private String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void playerNotificationPlaysThatStation() throws Exception {
        // A player notification hands the station id to MainActivity as its id extra.
        MainActivity main = (MainActivity) open("{\"type\":\"player\",\"id\":\"104\"}", null);
        assertEquals("104", main.getIntent().getStringExtra("id"));
        // Waits up to 8000 ms until PlayerService runs and its private mPlayUrl field, read by
        // reflection, holds the stream URL for station 104.
        device.runUntil(8000, () -> device.service(PlayerService.class) != null && "http://localhost:18089/stream/104"
                .equals(ReflectionHelpers.getField(device.service(PlayerService.class), "mPlayUrl")));
        // Once the stream is set, the player title shows the name of station 104.
        assertEquals("ลูกทุ่งฮิต Lukthung Hits", Ui.text(main.getWindow().getDecorView(), R.id.text_view_radio_titleDetail));
    }

    @Test
    public void launchUrlNewsAndOtherNotificationsRoute() throws Exception {
        // A launch URL wins over the data.
        Activity web = open("{\"type\":\"player\",\"id\":\"104\"}", "http://localhost:18089/news/2/");
        assertTrue(web instanceof WebViewActivity);
        // The launch URL also becomes the header extra, which the web view shows as its title.
        assertEquals("http://localhost:18089/news/2/", web.getIntent().getStringExtra("header"));
        assertEquals("http://localhost:18089/news/2/", loadedUrl(web));
        web.finish();

        // The type matches in any case; an empty launch URL counts as none.
        Activity news = open("{\"type\":\"NEWS\",\"id\":\"3\"}", "");
        assertTrue(news instanceof WebViewActivity);
        // A news id, unlike a launch URL, is looked up over the network, so the loaded URL only
        // appears later.
        device.runUntil(5000, () -> loadedUrl(news) != null);
        assertEquals("http://localhost:18089/news/3/", loadedUrl(news));
        news.finish();

        // An unknown type still opens MainActivity but passes no id extra.
        Activity other = open("{\"type\":\"promo\",\"id\":\"7\"}", null);
        assertTrue(other instanceof MainActivity);
        assertNull(other.getIntent().getStringExtra("id"));
        other.finish();

        assertTrue(open(null, null) instanceof MainActivity);
    }
}
