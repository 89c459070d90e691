package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.AppSetting;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.activity.NewsActivity;
import com.telneno.thairadioplusplus.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** News badge on the main screen, the news list, and a tap opening the web view. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static final String NEWEST = "2026-12-01T10:00:00";
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.shutdown();
    }

    @Test
    public void badgeThenNewsListThenTapOpensWebView() throws Exception {
        MainActivity main = device.launch(MainActivity.class, new Intent());
        View badge = main.findViewById(R.id.tvBadge);
        device.runUntil(5000, () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(NEWEST, AppPref.get.lastModifiedNews());

        main.findViewById(R.id.imgNews).performClick();
        device.run(100);
        NewsActivity news = (NewsActivity) device.front();
        assertFalse(AppPref.get.isBadgeNews());
        RecyclerView list = news.findViewById(R.id.rvList);
        View first = Ui.awaitRow(device, list, 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        // Newest first; a promotional text shows the extra badge, an empty one hides it.
        assertEquals("Top 10 ลูกทุ่งประจำเดือน", Ui.text(first, R.id.tvName));
        assertEquals("Monthly country music chart", Ui.text(first, R.id.tvDetail));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnExtra).getVisibility());
        assertEquals("ใหม่", Ui.text(first, R.id.tvExtra));
        View second = Ui.row(list, 1);
        assertEquals(View.GONE, second.findViewById(R.id.btnExtra).getVisibility());

        // Pulling down reloads the list; the rows it replaces are announced so that the list's
        // count stays right.
        Ui.Notices notices = new Ui.Notices(list.getAdapter());
        Ui.refresh(news.getWindow().getDecorView());
        device.runUntil(5000, () -> !((SwipeRefreshLayout) news.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        assertTrue(notices.consistent());
        second = Ui.awaitRow(device, list, 1);

        second.findViewById(R.id.layoutRoot).performClick();
        device.run(100);
        WebViewActivity web = (WebViewActivity) device.front();
        assertEquals("Radio schedule for the new year", web.getIntent().getStringExtra("header"));
        assertEquals("http://localhost:18089/news/3/",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // Back to the main screen: the badge is gone.
        web.finish();
        news.finish();
        device.run(100);
        assertEquals(main, device.front());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void unchangedNewsShowsNoBadgeButAnUnreadOneStays() {
        AppPref.put.lastModifiedNews(NEWEST);
        MainActivity main = device.launch(MainActivity.class, new Intent());
        // The notice request goes out 1 s after the news request; its dialog means news is in.
        device.runUntil(6000, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, main.findViewById(R.id.tvBadge).getVisibility());
        main.finish();
        device.run(100);

        // A badge not yet seen is shown again on the next start, before any reply.
        AppPref.put.isBadgeNews(true);
        main = device.launch(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvBadge).getVisibility());
    }

    @Test
    public void loadFailuresShowToasts() {
        AppSetting.APP_URL_MAIN = "http://localhost:1/";
        NewsActivity news = device.launch(NewsActivity.class, new Intent());
        device.runUntil(5000, () -> "ไม่พบสัญญาณอินเตอร์เน็ต".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        assertEquals(0, ((RecyclerView) news.findViewById(R.id.rvList)).getAdapter().getItemCount());
        news.finish();

        // An HTTP error shows the server's reply text.
        AppSetting.APP_URL_MAIN = "http://localhost:" + Device.SERVER_PORT + "/nothing/";
        device.launch(NewsActivity.class, new Intent());
        device.runUntil(5000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("rest_no_route"));
    }
}
