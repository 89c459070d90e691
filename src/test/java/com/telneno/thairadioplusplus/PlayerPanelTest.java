/*
 * Drives the player panel after a tap on the first station of the ข่าว tab. The share row must
 * send a plain-text chooser holding the station's link. The rate row must record a rating, open
 * the store page and then hide itself. Each test launches MainActivity on its own Device, which
 * tearDown shuts down, and the rate flag in AppPref decides whether the rate row shows at all.
 */
package com.telneno.thairadioplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telneno.appbase.AppPref;
import com.telneno.thairadioplusplus.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player panel's share row and rate row. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPanelTest {

    /**
     * Adapter positions of the share and rate rows in the six-row panel list that Ui.tapStation
     * waits for.
     */
    private static final int SHARE = 2, RATE = 4;
    /**
     * Star ids in order, so index i is star i+1; the loop in the first test uses this to check
     * that a tap on star 3 selects exactly indexes 0 to 2.
     */
    private static final int[] STARS = {R.id.imgStar01, R.id.imgStar02, R.id.imgStar03, R.id.imgStar04, R.id.imgStar05};
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.shutdown();
    }

    private Intent lastOutside() {
        return device.outsideIntents.get(device.outsideIntents.size() - 1);
    }

    /**
     * Taps the share card, unwraps the chooser intent to its inner ACTION_SEND intent and returns
     * the shared text. It fails if either action or the text/plain type differs.
     */
    private String sharedText(RecyclerView panel) {
        Ui.awaitRow(device, panel, SHARE).findViewById(R.id.card_share).performClick();
        device.run(100);
        Intent chooser = lastOutside();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareStationThenRateWithThreeStars() {
        MainActivity main = device.launch(MainActivity.class, new Intent());
        RecyclerView panel = Ui.tapStation(device, main, 0);
        // Position 0 of the ข่าว tab is station 102, so its link ends in /station/102/.
        assertEquals("ฟังวิทยุ http://localhost:18089/station/102/", sharedText(panel));

        View rate = Ui.awaitRow(device, panel, RATE);
        assertEquals(View.VISIBLE, rate.findViewById(R.id.content_rating).getVisibility());
        // A tap on the third star rates the app: the rating content hides, the store page opens,
        // AppPref records the rating and stars 1 to 3 are selected.
        rate.findViewById(R.id.imgStar03).performClick();
        device.run(100);
        assertEquals(View.GONE, rate.findViewById(R.id.content_rating).getVisibility());
        assertEquals(Uri.parse("market://details?id=com.telneno.thairadioplusplus"), lastOutside().getData());
        assertTrue(AppPref.get.isRate());
        for (int i = 0; i < STARS.length; i++) {
            assertEquals("star " + (i + 1), i < 3, rate.findViewById(STARS[i]).isSelected());
        }
    }

    @Test
    public void nextStationSharesItsOwnLinkAndRateRowStaysHiddenOnceRated() {
        // Marked as rated before launch, so the rate row is hidden from the start.
        AppPref.put.isRate(true);
        MainActivity main = device.launch(MainActivity.class, new Intent());
        RecyclerView panel = Ui.tapStation(device, main, 0);
        assertEquals(View.GONE, Ui.awaitRow(device, panel, RATE).findViewById(R.id.content_rating).getVisibility());

        // Next moves from station 102 to 101, the second in the tab's order, and the share text
        // must follow it.
        main.findViewById(R.id.imgNext).performClick();
        device.run(200);
        assertEquals("ฟังวิทยุ http://localhost:18089/station/101/", sharedText(panel));
        assertEquals(View.GONE, Ui.awaitRow(device, panel, RATE).findViewById(R.id.content_rating).getVisibility());
    }
}
