/*
 * Exercises HttpAsynctask through a CallbackHttpAsyncTask that appends one string per callback to
 * events: "success <status> <body>", "failure <status>" or "cache <body>". Each test launches
 * NewsActivity as the task's activity on a fresh Device and waits on events with runUntil. A GET
 * with setCache stores a 200 body in AppSetting's dual cache under a cleaned-up key, and the next
 * excute offers it through onCache before the network reply. A 404 is not cached, onCancel
 * silences callbacks while the cache still fills, and a 204 reaches onSuccess with a null body.
 */
package com.telneno.thairadioplusplus.asynctask.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.telneno.appbase.AppSetting;
import com.telneno.thairadioplusplus.Device;
import com.telneno.thairadioplusplus.activity.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class HttpAsynctaskTest {

    private Device device;
    private Activity activity;
    /**
     * Callback outcomes in the order they arrive; tests clear it between requests.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        device = new Device();
        activity = device.launch(NewsActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        device.shutdown();
    }

    @Test
    public void getStoresBodyInDualCacheAndNextExcuteOffersIt() {
        // The space in the query is percent-encoded by excute().
        String url = AppSetting.APP_URL_MAIN + "station?search=Bangkok Pop";
        // The cache name Station.Search[] ends up stored under station-search-, as asserted below.
        new HttpAsynctask(activity, url, null, HttpMethod.GET).setCache("Station.Search[]").excute(callback());
        device.runUntil(10000, () -> !events.isEmpty());
        String event = events.get(0);
        // The search filter applies: Bangkok Pop FM is listed, while Siam News Talk is not.
        assertTrue(event, event.startsWith("success 200 [") && event.contains("Bangkok Pop FM"));
        assertFalse(event, event.contains("Siam News Talk"));
        // Strips the prefix to get the raw body for the cache check and the later comparisons.
        String body = event.substring("success 200 ".length());
        // Stored under the cleaned-up name.
        assertEquals(body, AppSetting.getDualCache().get("station-search-"));

        events.clear();
        // The second request uses the same cache name, so it finds the body stored by the first.
        new HttpAsynctask(activity, url, null, HttpMethod.GET).setCache("Station.Search[]").excute(callback());
        // The cached copy comes at once, before the network reply.
        assertEquals(singletonList("cache " + body), events);
        // The network reply then arrives as a second event carrying the same body.
        device.runUntil(10000, () -> events.size() > 1);
        assertEquals("success 200 " + body, events.get(1));
    }

    @Test
    public void onlyA200IsCachedAndCancelOnlySilencesCallbacks() {
        new HttpAsynctask(activity, AppSetting.APP_URL_MAIN + "nothing", null, HttpMethod.GET).setCache("missing").excute(callback());
        device.runUntil(10000, () -> !events.isEmpty());
        // A 404 reaches onFailure only and leaves nothing under the cache name.
        assertEquals(singletonList("failure 404"), events);
        assertNull(AppSetting.getDualCache().get("missing"));

        events.clear();
        HttpAsynctask task = new HttpAsynctask(activity, AppSetting.APP_URL_MAIN + "categories", null, HttpMethod.GET).setCache("cats");
        task.excute(callback());
        // Cancelled right after excute: the request still completes and fills the cache, but no
        // callback is delivered.
        task.onCancel();
        device.runUntil(10000, () -> AppSetting.getDualCache().get("cats") != null);
        // Runs 200 ms more, so that a late callback would still show up in events.
        device.run(200);
        assertTrue(AppSetting.getDualCache().get("cats").contains("ข่าว News"));
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void aDeleteAnsweredWithNoContentSucceeds() throws IOException {
        // Port 0 picks a free port, and a response length of -1 sends a 204 with no body for every
        // request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            new HttpAsynctask(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/item/7", null, HttpMethod.DELETE)
                    .excute(callback());
            device.runUntil(10000, () -> !events.isEmpty());
            // A 204 counts as success, and its missing body reaches the callback as null.
            assertEquals(singletonList("success 204 null"), events);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }

    private CallbackHttpAsyncTask callback() {
        return new CallbackHttpAsyncTask() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // A null body is recorded as the text null.
                events.add("success " + statusCode + " " + (response == null ? null : new String(response, UTF_8)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                events.add("failure " + statusCode);
            }

            @Override
            public void onCache(String result, long start, long end, long time) {
                events.add("cache " + result);
            }
        };
    }
}
