/*
 * Checks the recommended-app list in both places it appears, RecAppActivity's grid and the sixth
 * row of the player panel, against the three apps the local server on port 18089 returns. A tap on
 * a row must send an ACTION_VIEW intent for that app's Play Store page, which assertOpened reads
 * as the last recorded outside intent. The grid test also pulls to refresh and uses Ui.Notices to
 * check that the adapter's change notices keep the RecyclerView's row count in step with the
 * adapter.
 */
package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.activity.RecAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommended apps, on their own screen and as the player panel's last row, open the store link. */
@RunWith(RobolectricTestRunner.class)
public class RecAppTest {

    private final Device device = new Device();

    @After
    public void tearDown() {
        device.shutdown();
    }

    /**
     * Only the latest recorded intent is checked, so earlier intents do not affect the result.
     */
    private void assertOpened(String link) {
        Intent last = device.outsideIntents.get(device.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, last.getAction());
        assertEquals(Uri.parse(link), last.getData());
    }

    @Test
    public void gridShowsAppsAndTapOpensStore() throws Exception {
        RecAppActivity screen = device.launch(RecAppActivity.class, new Intent());
        assertEquals("แอพอื่นๆของเรา", Ui.text(screen.getWindow().getDecorView(), R.id.title));
        RecyclerView grid = screen.findViewById(R.id.rvList);
        View first = Ui.awaitRow(device, grid, 0);
        // The count is read after the first row is laid out, once the list has loaded.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Thai Lottery Check", Ui.text(first, R.id.tvName));
        assertEquals("ตรวจผลสลากกินแบ่งรัฐบาล", Ui.text(first, R.id.tvDetail));
        // No promotional text falls back to the install label.
        assertEquals("ติดตั้ง", Ui.text(first, R.id.tvExtra));
        // The second app has promotional text, which is shown in place of the install label.
        assertEquals("ใหม่", Ui.text(Ui.row(grid, 1), R.id.tvExtra));

        // Pulling down reloads the grid; the rows it replaces are announced so that the grid's
        // count stays right.
        Ui.Notices notices = new Ui.Notices(grid.getAdapter());
        // Notices was registered just before this call, so it starts from the old row count and
        // sees every notice the reload sends.
        Ui.refresh(screen.getWindow().getDecorView());
        // The reload has ended once the spinner stops.
        device.runUntil(5000, () -> !((SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        assertTrue(notices.consistent());
        // The third app's row links to com.example.app3.
        Ui.awaitRow(device, grid, 2).findViewById(R.id.layoutRoot).performClick();
        device.run(100);
        assertOpened("https://play.google.com/store/apps/details?id=com.example.app3");
    }

    @Test
    public void playerPanelRowShowsAppsAndTapOpensStore() {
        MainActivity main = device.launch(MainActivity.class, new Intent());
        RecyclerView panel = Ui.tapStation(device, main, 0);
        // Position 5 is the last of the panel's six rows.
        View rec = Ui.awaitRow(device, panel, 5);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.content_another_app).getVisibility());
        RecyclerView apps = rec.findViewById(R.id.rvListRecApp);
        View second = Ui.awaitRow(device, apps, 1);
        assertEquals(3, apps.getAdapter().getItemCount());
        // Position 1 is the second of the three apps.
        assertEquals("ดูดวงรายวัน", Ui.text(second, R.id.tvName));

        second.findViewById(R.id.layoutRoot).performClick();
        device.run(100);
        assertOpened("https://play.google.com/store/apps/details?id=com.example.app2");
    }
}
