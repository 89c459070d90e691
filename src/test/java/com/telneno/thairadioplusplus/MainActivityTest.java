/*
 * Robolectric tests of MainActivity against HTTP endpoints on localhost. They cover the tabs built
 * from the server's menu, station lists and their filtering, favourites, the plain and HLS
 * players, next and previous, the sleep timer, search, the popup menu, purchases, the notice
 * dialog and the back key. Each test gets a new Device, and most call open(), which launches the
 * activity and waits for rows on the current page. Helpers reach into the pager's fragments, the
 * player panel inside dragView and the latest popup or dialog. Some tests steer the app by
 * changing AppSetting.APP_URL_MAIN or a private field through reflection.
 */
package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telneno.appbase.AppPref;
import com.telneno.appbase.AppSetting;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.fragment.ListFragment;
import com.telneno.thairadioplusplus.fragment.ListSearchFragment;
import com.telneno.thairadioplusplus.model.ListModel;
import com.telneno.thairadioplusplus.radio.PlayerServiceHLS;
import com.telneno.thairadioplusplus.radio.SleepTimerService;
import com.telneno.thairadioplusplus.radiobuy.stream.PlayerService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: tabs, station lists, favourites, both players, the sleep timer, search, the
 * menu, the notice and the back key, all against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity is not launched in setUp, so a test can seed preferences before calling open()
     * or launch itself.
     */
    private Device device;
    private MainActivity main;

    @Before
    public void setUp() {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.shutdown();
    }

    private void open() {
        main = device.launch(MainActivity.class, new Intent());
        // Waits up to 10000 ms for the current tab's list to gain a child, so lookups by position
        // then find bound rows.
        device.runUntil(10000, () -> stations().getChildCount() > 0);
    }

    private ViewPager pager() {
        return main.findViewById(R.id.vpMain);
    }

    private ListFragment page(int position) {
        // For an item it already holds, instantiateItem on a FragmentStatePagerAdapter returns
        // that same fragment, so this reads the live page and does not build a duplicate.
        return (ListFragment) ((FragmentStatePagerAdapter) pager().getAdapter()).instantiateItem(pager(), position);
    }

    private RecyclerView stations() {
        // Follows whichever page is current, so it tracks setCurrentItem calls.
        return page(pager().getCurrentItem()).getView().findViewById(R.id.rvList);
    }

    private List<String> names(RecyclerView list) {
        // Only laid-out children are read, so the names cover the rows on screen and not every
        // adapter item.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            names.add(name.getText().toString());
        }
        return names;
    }

    private View detailRow(int position) {
        // Searched inside dragView, the player panel, whose detail list shares the rvList id with
        // the tab lists.
        return Ui.awaitRow(device, main.findViewById(R.id.dragView).findViewById(R.id.rvList), position);
    }

    private String text(int id) {
        // Scoped to the player panel; the cast throws if the id names a view that is not a
        // TextView.
        return ((TextView) main.findViewById(R.id.dragView).findViewById(id)).getText().toString();
    }

    private void tapStation(int position) {
        // findViewHolderForAdapterPosition gives null for an unbound position, so the row must
        // already be laid out.
        stations().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layoutRoot).performClick();
    }

    private void playFirstStation() {
        tapStation(0);
        // Waits on the plain player's flag, so this suits only stations played through
        // PlayerService, as position 0 is.
        device.runUntil(10000, () -> PlayerService.isStartedPlay);
    }

    private View popupEntry(int id) {
        // Each call clicks the menu again and takes the newest popup, so repeated calls see
        // entries that reflect the current state.
        main.findViewById(R.id.imgMenu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void serverMenuBecomesTheTabsWithFavouritesFirst() {
        open();
        // The four pages are the favourites page plus three categories from the server menu.
        assertEquals(4, pager().getAdapter().getCount());
        String[] labels = {"สถานีที่ชื่นชอบ", "ข่าว", "เพลงไทย", "ลูกทุ่ง"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], pager().getAdapter().getPageTitle(i));
        }
        assertEquals("ฟังวิทยุออนไลน์ทั่วไทย Listen to Thai radio online", ((TextView) main.findViewById(R.id.title)).getText());
        // No favourites yet: the pager opens on the first server category.
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void withFavouritesThePagerStaysOnTheFavouritesSortedByOrder() {
        ArrayList<ListModel> favourites = new ArrayList<>();
        // Orders "9" and "2" are stored in reverse of the expected display, so the check below
        // shows sorting by order and not insertion order.
        favourites.add(station(105, "คลื่นลูกทุ่งมหาชน", "9"));
        favourites.add(station(106, "Bangkok Pop FM", "2"));
        AppPref.put.listFav(favourites);
        // Launched directly and not through open(), because that helper's wait needs only one row
        // while this one waits for exactly two favourites.
        main = device.launch(MainActivity.class, new Intent());
        device.runUntil(10000, () -> stations().getChildCount() == 2);
        assertEquals(0, pager().getCurrentItem());
        assertEquals(List.of("Bangkok Pop FM", "คลื่นลูกทุ่งมหาชน"), names(stations()));
        assertEquals(View.GONE, page(0).getView().findViewById(R.id.content_empty).getVisibility());
    }

    private static ListModel station(int id, String title, String order) {
        // Builds a ListModel by parsing JSON with an id, a rendered title and acf fields; the link
        // points at /stream/<id> on port 18089, and frequency "0" hides the detail line.
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":{\"rendered\":\"" + title + "\"},\"acf\":{\"order\":\""
                + order + "\",\"caption\":\"\",\"frequency\":\"0\",\"link\":\"http://localhost:18089/stream/" + id + "\"}}", ListModel.class);
    }

    @Test
    public void tabListsStationsSortedFilteredAndReportsAFailedRefresh() throws Exception {
        open();
        assertEquals(List.of("Siam News Talk", "FM 95.5 ข่าวเช้า", "Thai Radio HLS Live", "สถานีข่าวภูมิภาค"), names(stations()));
        assertEquals("97.0 MHz", ((TextView) stations().getChildAt(0).findViewById(R.id.tvDetail)).getText());
        // A frequency of "0" is unknown and hides the detail line.
        assertEquals(View.GONE, stations().getChildAt(3).findViewById(R.id.tvDetail).getVisibility());

        // The genre tab asks for the genre, not the category.
        pager().setCurrentItem(3);
        // The wait for exactly four rows ensures the fourth tab has loaded its own list and is not
        // still showing an earlier one.
        device.runUntil(10000, () -> stations().getChildCount() == 4);
        assertEquals(List.of("ลูกทุ่งฮิต Lukthung Hits", "หมอลำซิ่ง Molam Sing", "ลูกทุ่งอีสาน HLS", "คลื่นลูกทุ่งมหาชน"), names(stations()));

        // A reload keeps only the stations whose title or caption holds the search text; the rows
        // it replaces are announced so that the list's count stays right.
        Ui.Notices notices = new Ui.Notices(stations().getAdapter());
        // The search text is set before the refresh so that the reload filters with it, leaving
        // two of the four rows.
        main.edtSearch.setText("COUNTRY");
        Ui.refresh(page(3).getView());
        device.runUntil(10000, () -> stations().getChildCount() == 2);
        assertEquals(List.of("ลูกทุ่งอีสาน HLS", "คลื่นลูกทุ่งมหาชน"), names(stations()));
        assertTrue(notices.consistent());

        // Nothing in the tests serves port 1, so the next reload fails; the spinner must still be
        // stopped afterwards.
        AppSetting.APP_URL_MAIN = "http://localhost:1/";
        Ui.refresh(page(3).getView());
        device.runUntil(10000, () -> "ไม่พบสัญญาณอินเตอร์เน็ต".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) page(3).getView().findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void favouriteIsAddedAndRemovedFromThePlayerPanel() throws Exception {
        open();
        tapStation(1);
        device.runUntil(10000, () -> "FM 95.5 ข่าวเช้า".equals(text(R.id.text_view_radio_titleDetail)));
        // The extra 500 ms lets the panel's detail rows bind before the favourite card is read.
        device.run(500);
        TextView label = detailRow(1).findViewById(R.id.text_view_favourite);
        assertEquals(main.getString(R.string.text_detail_fav_button_add), label.getText());
        detailRow(1).findViewById(R.id.card_add_fav).performClick();
        device.run(200);
        assertEquals(1, AppPref.get.listFav().size());
        // Row 1 of the tab is the station with id 101.
        assertEquals(101, AppPref.get.listFav().get(0).getId());
        assertEquals(main.getString(R.string.text_detail_fav_button_remove),
                ((TextView) detailRow(1).findViewById(R.id.text_view_favourite)).getText());

        // The favourites page picks up the change only when it is refreshed.
        Ui.refresh(page(0).getView());
        device.run(1200);
        assertEquals(List.of("FM 95.5 ข่าวเช้า"), names(page(0).getView().findViewById(R.id.rvList)));

        detailRow(1).findViewById(R.id.card_add_fav).performClick();
        device.run(200);
        assertTrue(AppPref.get.listFav().isEmpty());
        Ui.refresh(page(0).getView());
        device.run(1200);
        // Removing the only favourite leaves the page empty, so its empty view shows.
        assertEquals(View.VISIBLE, page(0).getView().findViewById(R.id.content_empty).getVisibility());
    }

    @Test
    public void plainStationPlaysThroughBassWithItsTitleAndNotification() {
        open();
        playFirstStation();
        SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals("Siam News Talk", text(R.id.text_view_radio_titleDetail));
        // The title is read from PlayerService's last foreground notification, under the standard
        // "android.title" extra.
        device.runUntil(5000, () -> "Siam News Talk".equals(shadowOf(device.service(PlayerService.class))
                .getLastForegroundNotification().extras.getString("android.title")));
        assertEquals(NotificationManager.IMPORTANCE_LOW, channelImportance());
        assertTrue(AppPref.get.isShowLockScreenPlayRadio());

        // The stream's own title arrives with the next poll, ten seconds on.
        device.run(2000);
        // run(2000) settles pending work; advance(10000) then moves the clock so the next poll is
        // due.
        device.advance(10000);
        device.runUntil(10000, () -> text(R.id.text_view_radio_detailDetail).startsWith("Siam News Talk - "));

        // Play/stop toggles the stream.
        ImageView playPause = main.findViewById(R.id.imgPlayPause);
        playPause.performClick();
        device.run(500);
        // After a stop the service is gone and both flags are cleared.
        assertNull(device.service(PlayerService.class));
        assertFalse(PlayerService.isStartedPlay);
        assertFalse(AppPref.get.isShowLockScreenPlayRadio());
        playPause.performClick();
        device.runUntil(10000, () -> PlayerService.isStartedPlay);
    }

    @Test
    public void nextAndPreviousStayWithinTheList() {
        open();
        playFirstStation();
        // Previous at position 0 stays put and does not wrap to the last station.
        main.findViewById(R.id.imgPrev).performClick();
        device.run(1000);
        assertEquals("Siam News Talk", text(R.id.text_view_radio_titleDetail));
        assertEquals(0, AppPref.get.lastPosition());

        main.findViewById(R.id.imgNext).performClick();
        device.runUntil(10000, () -> PlayerService.isStartedPlay && "FM 95.5 ข่าวเช้า".equals(text(R.id.text_view_radio_titleDetail)));
        assertEquals(1, AppPref.get.lastPosition());

        // Three Next presses from position 1 go 2, 3, then stay at 3, the last of four stations,
        // so Next does not wrap either.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.imgNext).performClick();
            device.run(1000);
        }
        assertEquals("สถานีข่าวภูมิภาค", text(R.id.text_view_radio_titleDetail));
        assertEquals(3, AppPref.get.lastPosition());
        // This station has no featured image; it plays all the same.
        device.runUntil(10000, () -> PlayerService.isStartedPlay);
    }

    @Test
    public void movingOnWhileTheStreamBuffersSendsNoPlayForTheStoppedStream() {
        open();
        playFirstStation();
        // Still buffering: the stopped stream's buffering poll must not report it playing.
        assertEquals(0, Ui.plays());
        main.findViewById(R.id.imgNext).performClick();
        device.run(400);
        // 400 ms after moving on, no play has been counted for the first stream.
        assertEquals(0, Ui.plays());
        device.runUntil(10000, () -> Ui.plays() == 1 && PlayerService.isStartedPlay);
        assertEquals("FM 95.5 ข่าวเช้า", text(R.id.text_view_radio_titleDetail));
    }

    @Test
    public void hlsStationPlaysThroughPlayerServiceHls() {
        open();
        // Position 2 is the HLS station.
        tapStation(2);
        device.runUntil(10000, () -> "Thai Radio HLS Live".equals(text(R.id.text_view_radio_detail)));
        PlayerServiceHLS service = device.service(PlayerServiceHLS.class);
        assertNotNull(service);
        // The HLS path leaves the plain player's flag false.
        assertFalse(PlayerService.isStartedPlay);
        assertEquals("Thai Radio HLS Live", shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));
        assertTrue(AppPref.get.isShowLockScreenPlayRadio());
        // The notification shows, with the stream's now-playing text.
        assertEquals(NotificationManager.IMPORTANCE_LOW, channelImportance());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The HLS service's notification, with id 1, carries the station name as its text.
        assertEquals("Thai Radio HLS Live", shadowOf(notifications).getNotification(1).extras.getString("android.text"));

        // Play/stop on an HLS station drives the HLS service.
        main.findViewById(R.id.imgPlayPause).performClick();
        device.run(500);
        assertFalse(AppPref.get.isShowLockScreenPlayRadio());
        // The read defaults to true, so only an explicit false written on stop passes.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean("prefPlayback", true));
    }

    private int channelImportance() {
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's id is the app's package name.
        return notifications.getNotificationChannel("com.telneno.thairadioplusplus").getImportance();
    }

    private void chooseSleepTime(int row) {
        // The timer card sits in panel row 3; a negative row presses OK without choosing a time,
        // which the cancel test below uses to stop the timer.
        detailRow(3).findViewById(R.id.card_setup).performClick();
        device.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (row < 0) {
            dialog.findViewById(R.id.btnOK).performClick();
        } else {
            RecyclerView times = dialog.findViewById(R.id.rvList);
            times.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTime).performClick();
        }
        device.run(200);
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlaybackAtZero() {
        open();
        playFirstStation();
        chooseSleepTime(0);
        device.advance(2000);
        // The regex accepts 14:50 to 14:59, since the exact seconds left after 2000 ms depend on
        // timing; row 0 is thus a 15-minute choice.
        assertTrue(text(R.id.text_view_radio_detailTime).matches("ตั้งเวลาปิด จะปิดในเวลา 14:5\\d นาที"));
        // Advancing the full 15 minutes passes zero, so both services end.
        device.advance(15 * 60 * 1000);
        assertNull(device.service(PlayerService.class));
        assertNull(device.service(SleepTimerService.class));
        assertFalse(PlayerService.isStartedPlay);
    }

    @Test
    public void cancellingTheSleepTimerLeavesPlaybackOn() {
        open();
        playFirstStation();
        chooseSleepTime(1);
        device.advance(2000);
        assertNotNull(device.service(SleepTimerService.class));
        chooseSleepTime(-1);
        assertNull(device.service(SleepTimerService.class));
        // With the timer service gone, 31 minutes pass and playback keeps running.
        device.advance(31 * 60 * 1000);
        assertTrue(PlayerService.isStartedPlay);
    }

    @Test
    public void searchOverlayFindsStationsWithAdSlotsAndClears() throws Exception {
        open();
        main.findViewById(R.id.imgSearch).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_search).getVisibility());
        main.edtSearch.setText("news");
        ListSearchFragment search = (ListSearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView results = search.getView().findViewById(R.id.rvList);
        // Reflection reads the fragment's private positionAds, because the number of ad slots
        // among the results depends on it.
        Field positionAds = ListSearchFragment.class.getDeclaredField("positionAds");
        positionAds.setAccessible(true);
        // One empty ad slot comes before the result whose index in ten is positionAds.
        int slots = (int) positionAds.get(search) < 3 ? 1 : 0;
        // Three stations match; positionAds 1 puts a slot inside them for 4 items, while
        // positionAds 5 leaves 3.
        device.runUntil(10000, () -> results.getAdapter().getItemCount() == 3 + slots);

        // Whitespace-only text clears the results within 300 ms.
        main.edtSearch.setText("  ");
        device.run(300);
        assertEquals(0, results.getAdapter().getItemCount());

        // With search open, back hides both the overlay and its container.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.content_search).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void menuTogglesLockScreenAndOpensStoreLinks() {
        open();
        assertTrue(AppPref.get.isShowLockScreen());
        popupEntry(R.id.tvLockScreen).performClick();
        device.run(100);
        assertFalse(AppPref.get.isShowLockScreen());
        assertEquals("ปิด LockScreen", ShadowToast.getTextOfLatestToast());
        popupEntry(R.id.tvLockScreen).performClick();
        device.run(100);
        assertTrue(AppPref.get.isShowLockScreen());

        // Both store links are read back from device.outsideIntents after the two clicks.
        popupEntry(R.id.tvFeedback).performClick();
        popupEntry(R.id.tvRecApp).performClick();
        device.run(100);
        List<String> links = new ArrayList<>();
        for (Intent intent : device.outsideIntents) {
            links.add(String.valueOf(intent.getData()));
        }
        assertTrue(links.contains("market://details?id=com.telneno.thairadioplusplus"));
        assertTrue(links.contains("market://search?q=pub:Example Studio"));

        popupEntry(R.id.tvTime).performClick();
        device.run(200);
        // The time entry opens the same sleep-time dialog, with its list of times.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rvList));
    }

    private static void setPaid(boolean paid) throws Exception {
        // Sets the private paid field on the app's Billing object, so the test decides whether a
        // purchase succeeds.
        Field field = org.solovyev.android.checkout.Billing.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(AppSetting.getInstance().getBilling(), paid);
    }

    @Test
    public void unpaidUserIsOfferedThePurchaseWhichFails() {
        open();
        assertFalse(main.mAdFree);
        View purchase = popupEntry(R.id.tvInAppPurchase);
        assertEquals(View.VISIBLE, purchase.getVisibility());
        // With paid false the click leaves ads on and the entry visible.
        purchase.performClick();
        device.run(200);
        assertFalse(main.mAdFree);
        assertEquals(View.VISIBLE, popupEntry(R.id.tvInAppPurchase).getVisibility());
    }

    @Test
    public void purchaseTurnsTheAdsOffAndAnOwnedPurchaseHidesTheEntry() throws Exception {
        open();
        setPaid(true);
        popupEntry(R.id.tvInAppPurchase).performClick();
        device.run(200);
        assertTrue(main.mAdFree);
        assertEquals(View.GONE, popupEntry(R.id.tvInAppPurchase).getVisibility());

        // A second launch must find the owned purchase and start ad-free.
        MainActivity second = device.launch(MainActivity.class, new Intent());
        device.run(500);
        assertTrue(second.mAdFree);
    }

    @Test
    public void newestNoticeShowsOnceAndItsButtonOpensTheLink() {
        open();
        // The wait also needs tvHeader, so a dialog without that view does not end it.
        device.runUntil(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvHeader) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("ข่าวสารล่าสุด Latest news", ((TextView) notice.findViewById(R.id.tvHeader)).getText());
        notice.findViewById(R.id.btnOK).performClick();
        device.run(100);
        // The last outside intent carries the notice's link.
        assertEquals("http://localhost:18089/news/1/", device.outsideIntents.get(device.outsideIntents.size() - 1).getDataString());

        // A relaunch and 2500 ms later the count of shown dialogs is unchanged, so the same notice
        // is not shown twice.
        int shown = ShadowDialog.getShownDialogs().size();
        device.launch(MainActivity.class, new Intent());
        device.run(2500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void playerNoticePlaysItsStation() throws Exception {
        // button_action "player" with value 104 makes the notice button play station 104.
        HttpServer server = noticeServer("{\"title\":{\"rendered\":\"Listen\"},\"modified\":\"2026-12-18T00:00:00\",\"acf\":{"
                + "\"notice_content\":\"\",\"button_title\":\"Play\",\"button_action\":\"player\",\"button_action_value\":\"104\","
                + "\"notice_image\":{\"url\":\"\"}}}");
        try {
            // Every request now goes through the notice server on its chosen port.
            AppSetting.APP_URL_MAIN = "http://localhost:" + server.getAddress().getPort() + "/wp-json/wp/v2/";
            open();
            device.runUntil(10000, () -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            device.runUntil(10000, () -> PlayerService.isStartedPlay);
            assertEquals("ลูกทุ่งฮิต Lukthung Hits", text(R.id.text_view_radio_titleDetail));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Serves the given notice and passes every other request on to the stand-in server.
     */
    private static HttpServer noticeServer(String notice) throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            if (exchange.getRequestURI().getPath().endsWith("/notice")) {
                // Any path ending in /notice gets a one-element JSON array holding the notice.
                body = ("[" + notice + "]").getBytes(StandardCharsets.UTF_8);
            } else {
                // Other requests are fetched with the same path and query from Device.SERVER_PORT
                // and relayed with status 200; an error status there makes openStream throw, so
                // nothing is relayed.
                try (InputStream in = new URL("http://localhost:" + Device.SERVER_PORT + exchange.getRequestURI()).openStream()) {
                    body = in.readAllBytes();
                }
            }
            // The exact body length is declared; for an empty body, 0 selects chunked encoding,
            // which still sends no bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void backClosesThePanelThenTheSearchThenExitsOnASecondPress() {
        open();
        playFirstStation();
        SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
        // The first back collapses the panel that playFirstStation left expanded.
        main.onBackPressed();
        device.run(500);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        main.findViewById(R.id.imgSearch).performClick();
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.content_search).getVisibility());

        // With the panel and search closed, back only shows the exit toast.
        main.onBackPressed();
        assertEquals("กดปุ่มกลับอีกครั้งเพื่อออกจากแอพ", lastToast());
        // A press 2100 ms later does not exit but starts a new window; the press 500 ms after it
        // does, so the window lies between those times.
        device.advance(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        device.advance(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private String lastToast() {
        // Runs 50 ms so that a posted toast is shown before it is read.
        device.run(50);
        return ShadowToast.getTextOfLatestToast();
    }
}
