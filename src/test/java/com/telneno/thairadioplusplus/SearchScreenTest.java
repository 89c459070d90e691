/*
 * Launches SearchActivity against the local server on port 18089 and checks the list it builds
 * from the station endpoint. Once loaded, it must show ten rows with name and detail, the search
 * box focused and the spinner stopped. A tap opens WebViewActivity on the station's page, with the
 * station name as the header. With APP_URL_MAIN pointed at an unused port, the test expects the
 * no-internet toast, a stopped spinner and an empty list.
 */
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

import com.telneno.appbase.AppSetting;
import com.telneno.thairadioplusplus.activity.SearchActivity;
import com.telneno.thairadioplusplus.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search list screen lists the station endpoint's items and opens one in the web view. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    private final Device device = new Device();

    @After
    public void tearDown() {
        device.shutdown();
    }

    @Test
    public void listsStationsAndTapOpensWebView() {
        SearchActivity search = device.launch(SearchActivity.class, new Intent());
        assertEquals(View.VISIBLE, search.findViewById(R.id.content_search).getVisibility());
        assertTrue(search.findViewById(R.id.edtSearch).hasFocus());
        RecyclerView list = search.findViewById(R.id.rvList);
        // Waiting for row 0 also waits for the load, since rows appear only after the reply.
        View first = Ui.awaitRow(device, list, 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("FM 95.5 ข่าวเช้า", Ui.text(first, R.id.tvName));
        assertEquals("Morning news and traffic ข่าวเช้าและรายงานจราจร", Ui.text(first, R.id.tvDetail));
        // The spinner must already be stopped once the rows are in.
        assertFalse(((SwipeRefreshLayout) search.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());

        // Row 1 is Siam News Talk, station 102.
        Ui.row(list, 1).findViewById(R.id.layoutRoot).performClick();
        device.run(100);
        WebViewActivity web = (WebViewActivity) device.front();
        assertEquals("Siam News Talk", web.getIntent().getStringExtra("header"));
        assertEquals("http://localhost:18089/station/102/",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void noServerShowsToastAndStopsSpinner() {
        // Nothing is expected to listen on port 1, so the request fails and takes the no-internet
        // path.
        AppSetting.APP_URL_MAIN = "http://localhost:1/";
        SearchActivity search = device.launch(SearchActivity.class, new Intent());
        // The wait ends when the no-internet message is the latest toast.
        device.runUntil(5000, () -> "ไม่พบสัญญาณอินเตอร์เน็ต".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) search.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }
}
