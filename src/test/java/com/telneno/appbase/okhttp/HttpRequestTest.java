/*
 * Exercises the app's HTTP request builder against a local HttpServer on a free port, recording
 * what reaches the server and what the listener hears. Each test builds a request and passes it to
 * call(), which sends it and runs the device until a final callback lands in events. The handler
 * saves method, Authorization, Content-Type and body of the latest request for the assertions.
 * Routes are encoded in the path, so one handler serves every status and body, and setUp launches
 * an activity first because requests need one.
 */
package com.telneno.appbase.okhttp;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.telneno.appbase.AppSetting;
import com.telneno.thairadioplusplus.Device;
import com.telneno.thairadioplusplus.activity.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Named bodies for two-segment paths; their lengths, five and seven characters, sit on either
     * side of the caching limit tested below.
     */
    private static final Map<String, String> BODIES = Map.of("short", "[1,2]", "seven", "[1,2,3]");

    private Device device;
    private Activity activity;
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String lastMethod;
    private volatile String lastAuth;
    private volatile String lastType;
    private volatile byte[] lastBody;
    /**
     * Filled by the listener callbacks in order and cleared at the start of each call().
     */
    private final List<String> events = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();
    private float lastPercent;

    @Before
    public void setUp() throws IOException {
        device = new Device();
        activity = device.launch(NewsActivity.class, new Intent());
        // "/<code>" answers that status with {"status":<code>}; "/<code>/<name>" with BODIES[name].
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path lands here. For "/404" the split gives ["", "404"], two parts, so the reply
        // is status 404 with {"status":404}; for "/200/short" it gives three parts, status 200 and
        // the body stored under "short".
        server.createContext("/", exchange -> {
            lastMethod = exchange.getRequestMethod();
            lastAuth = exchange.getRequestHeaders().getFirst("Authorization");
            lastType = exchange.getRequestHeaders().getFirst("Content-Type");
            lastBody = readAll(exchange.getRequestBody());
            String[] parts = exchange.getRequestURI().getPath().split("/");
            byte[] body = (parts.length > 2 ? BODIES.get(parts[2]) : "{\"status\":" + parts[1] + "}").getBytes(UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(parts[1]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
        device.shutdown();
    }

    @Test
    public void getDeliversBodyAndNextRequestGetsItFromCacheFirst() {
        // Goes to the app's own configured address, not the local server, and expects a JSON array
        // carrying a known category title.
        String url = AppSetting.APP_URL_MAIN + "categories";
        List<String> first = call(new HttpRequest.Builder().with(activity).load(url).cache(true).callback(listener()));
        assertEquals(1, first.size());
        assertTrue(first.get(0), first.get(0).startsWith("success 200 [") && first.get(0).contains("ข่าว News"));
        String body = first.get(0).substring("success 200 ".length());

        List<String> second = call(new HttpRequest.Builder().with(activity).load(url).cache(true).callback(listener()));
        // With caching on, the second request first hands back the stored body through cache(),
        // then the fresh network answer through successfully().
        assertEquals(asList("cache " + body, "success 200 " + body), second);
    }

    @Test
    public void statusCodesRouteToSuccessOrFailure() {
        // Without custom codes, a 404 reaches failure() with the server's body as the error text.
        assertEquals(singletonList("failure 404 {\"status\":404}"), call(request("404")));
        // With custom status codes, membership alone decides: 201 listed succeeds, 200 not listed fails.
        assertEquals(singletonList("success 201 {\"status\":201}"), call(request("201").customStatusCode(201)));
        assertEquals(singletonList("failure 200 {\"status\":200}"), call(request("200").customStatusCode(201)));
    }

    @Test
    public void errorListenerTakesMatchingCodesAndFailureListenerReplacesFailure() {
        // Only an identity token: the error listener checks that it comes back unchanged, along
        // with the activity.
        Object progressView = new Object();
        ErrorListener errors = (title, code, headers, body, response, act) ->
                events.add("error " + code + " " + body + (response == progressView && act == activity));
        assertEquals(singletonList("error 401 {\"status\":401}true"),
                call(request("401").customErrorCallback(errors, progressView, 401, 403)));
        // 500 is not among the listed codes, so it falls through to the ordinary failure()
        // callback.
        assertEquals(singletonList("failure 500 {\"status\":500}"),
                call(request("500").customErrorCallback(errors, progressView, 401)));
        // The same rule inside the custom-status branch.
        assertEquals(singletonList("error 403 {\"status\":403}true"),
                call(request("403").customStatusCode(200).customErrorCallback(errors, progressView, 403)));

        // A FailureListener given as callback receives the failure in place of the plain listener.
        assertEquals(singletonList("listener-failure 500 {\"status\":500}"), call(request("500").callback(failureListener())));
    }

    @Test
    public void transportFailureReportsCodeZeroAndBadRequestsThrow() throws IOException {
        int closedPort;
        // Binding port 0 picks a free port; closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A transport error is reported twice: onFailure with the exception, then failure() with
        // code 0, an empty message and null headers.
        assertEquals(asList("onFailure", "failure 0  [no headers]"),
                call(new HttpRequest.Builder().with(activity).load("http://127.0.0.1:" + closedPort + "/").callback(listener())));
        // A url that cannot make a request (no scheme) fails the same way.
        assertEquals(asList("onFailure", "failure 0  [no headers]"),
                call(new HttpRequest.Builder().with(activity).load("127.0.0.1/categories").callback(listener())));

        // An empty or blank url, or a builder never given an activity, throws as soon as build()
        // runs instead of calling back.
        assertThrows(RuntimeException.class, () -> new HttpRequest.Builder().with(activity).load("").callback(listener()).build());
        assertThrows(RuntimeException.class, () -> new HttpRequest.Builder().with(activity).load("  ").callback(listener()).build());
        assertThrows(RuntimeException.class, () -> new HttpRequest.Builder().load(base + "200").callback(listener()).build());
    }

    @Test
    public void bodiesOfSixCharsOrLessAreNotCached() {
        // The first call of each pair fills the cache; "[1,2]" is five characters and is not
        // stored, while the seven-character "[1,2,3]" comes back through cache() on the repeat.
        call(request("200/short").cache(true));
        assertEquals(singletonList("success 200 [1,2]"), call(request("200/short").cache(true)));

        call(request("200/seven").cache(true));
        assertEquals(asList("cache [1,2,3]", "success 200 [1,2,3]"), call(request("200/seven").cache(true)));
    }

    @Test
    public void postSendsFormAndTokenAndPostImageUploadsFileWithProgress() throws IOException {
        // A form POST with a token: params become a url-encoded body in insertion order and
        // tokenHeader becomes Authorization "token abc".
        call(request("200").method(HttpRequest.HttpMethod.POST)
                .params(new HttpParams().addPart("name", "radio").addPart("id", 7)).tokenHeader("abc"));
        assertEquals("POST", lastMethod);
        assertEquals("token abc", lastAuth);
        assertEquals("name=radio&id=7", new String(lastBody, UTF_8));
        call(request("200").method(HttpRequest.HttpMethod.PUT).params(new HttpParams().addPart("name", "radio")));
        assertEquals("PUT", lastMethod);
        assertEquals("name=radio", new String(lastBody, UTF_8));

        // 5000 bytes cycling through a to z, so the upload has known, printable content to find in
        // the captured body.
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) ('a' + i % 26);
        }
        File photo = tmp.newFile("photo.jpg");
        Files.write(photo.toPath(), content);
        // postImage switches to a multipart POST carrying both the plain part and the file part.
        List<String> result = call(request("201").customStatusCode(201)
                .params(new HttpParams().addPart("user", "u1")).postImage("image", photo));

        assertEquals(singletonList("success 201 {\"status\":201}"), result);
        assertEquals("POST", lastMethod);
        assertTrue(lastType, lastType.startsWith("multipart/form-data"));
        // ISO-8859-1 maps each byte to one char, so the raw multipart body can be searched for the
        // file bytes without loss.
        String sent = new String(lastBody, ISO_8859_1);
        assertTrue(sent, sent.contains("name=\"user\"") && sent.contains("u1"));
        assertTrue(sent, sent.contains("name=\"image\"; filename=\"photo.jpg\""));
        assertTrue(sent.contains(new String(content, ISO_8859_1)));
        // Several segments are reported, rising to the file length.
        assertTrue(progress.toString(), progress.size() > 1);
        // Each report must exceed the one before; the last equals the 5000-byte file and its
        // percent is 100.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
        }
        assertEquals(5000L, (long) progress.get(progress.size() - 1));
        assertEquals(100f, lastPercent, 0.001f);
    }

    private HttpRequest.Builder request(String path) {
        return new HttpRequest.Builder().with(activity).load(base + path).callback(listener());
    }

    /** Builds (and so sends) the request, then runs the app until a final callback arrives. */
    private List<String> call(HttpRequest.Builder builder) {
        events.clear();
        builder.build();
        // Waits up to ten seconds of real time for the first event that is neither cache nor
        // onFailure, since both of those come before a final success, failure or error line; the
        // earlier events are returned too.
        device.runUntil(10000, () -> events.stream().anyMatch(e -> !e.startsWith("cache") && !e.equals("onFailure")));
        return new ArrayList<>(events);
    }

    private ResponseListener listener() {
        return new ResponseListener() {
            @Override
            public void successfully(String tag, int code, Headers header, String response) {
                events.add("success " + code + " " + response);
            }

            @Override
            public void failure(String tag, int code, Headers header, String error) {
                // Marks null headers, which the transport-failure test expects to see.
                events.add("failure " + code + " " + error + (header == null ? " [no headers]" : ""));
            }

            @Override
            public void cache(String tag, String response) {
                events.add("cache " + response);
            }

            @Override
            public void onFailure(String tag, IOException e) {
                events.add("onFailure");
            }

            @Override
            public void progress(long num, long totalSize, float percent) {
                // Only the upload in this class reports progress, and its total must be the
                // 5000-byte file.
                assertEquals(5000L, totalSize);
                progress.add(num);
                lastPercent = percent;
            }
        };
    }

    private FailureListener failureListener() {
        return new FailureListener() {
            @Override
            public void failure(String url, int code, Headers headers, String message) {
                events.add("listener-failure " + code + " " + message);
            }

            // Only failure() is recorded; the other callbacks are left empty so their events do
            // not show.
            @Override public void progress(long bytesWritten, long contentLength, float percent) { }
            @Override public void cache(String cacheName, String data) { }
            @Override public void successfully(String url, int code, Headers headers, String data) { }
            @Override public void onFailure(String url, IOException e) { }
        };
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
