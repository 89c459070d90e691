/*
 * Launches WebViewActivity with a header extra and either a url or an id extra. A url is loaded at
 * once and the header becomes the title. An id is fetched from the local server, and the news
 * item's link is loaded with its title replacing the header. An unknown id shows the server's
 * error code in a toast and a failed connection shows the no-internet toast; in each failing case
 * nothing is loaded and the dialog is closed.
 */
package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telneno.appbase.AppSetting;
import com.telneno.thairadioplusplus.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web view loads a given url, or fetches a news item by id and loads its link. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private final Device device = new Device();

    @After
    public void tearDown() {
        device.shutdown();
    }

    /**
     * Adds a fixed header of Head next to the given extra, so any other title proves that the
     * fetched item replaced it.
     */
    private WebViewActivity open(String extra, String value) {
        return device.launch(WebViewActivity.class, new Intent().putExtra(extra, value).putExtra("header", "Head"));
    }

    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void loadsUrlOrTheLinkOfTheNewsId() {
        WebViewActivity byUrl = open("url", "http://localhost:18089/news/2/");
        // A url extra is loaded during launch, with no wait needed.
        assertEquals("http://localhost:18089/news/2/", web(byUrl).getLastLoadedUrl());
        assertEquals("Head", Ui.text(byUrl.getWindow().getDecorView(), R.id.title));
        byUrl.finish();

        WebViewActivity byId = open("id", "3");
        device.runUntil(5000, () -> web(byId).getLastLoadedUrl() != null);
        assertEquals("http://localhost:18089/news/3/", web(byId).getLastLoadedUrl());
        assertEquals("Radio schedule for the new year", Ui.text(byId.getWindow().getDecorView(), R.id.title));
        // The latest dialog must not be showing after the fetch has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownIdOrNoServerShowsToastAndLoadsNothing() {
        WebViewActivity unknown = open("id", "99");
        // News id 99 does not exist, so the toast carries the server's rest_no_route code;
        // String.valueOf turns a missing toast text into "null" so the check can run before any
        // toast appears.
        device.runUntil(5000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("rest_no_route"));
        assertNull(web(unknown).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        unknown.finish();

        // Later requests go to port 1, where the connection fails.
        AppSetting.APP_URL_MAIN = "http://localhost:1/";
        WebViewActivity offline = open("id", "3");
        device.runUntil(5000, () -> "ไม่พบสัญญาณอินเตอร์เน็ต".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(web(offline).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
