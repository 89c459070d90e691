/*
 * Robolectric tests that open the app's dialogs and card popup over a NewsActivity started through
 * Device, click their buttons and check what they show and report. One CallBackDialog writes each
 * accept or cancel into the events list, so each test ends by comparing that list with the calls
 * it expects. After every show or click, the tests run the queued main-looper tasks before they
 * read dialog state. The rotation test replaces activity with the activity that rotation returns,
 * so later calls use the new screen.
 */
package com.telneno.thairadioplusplus.dialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.telneno.appbase.util.customtab.SnackbarFactory;
import com.telneno.thairadioplusplus.Device;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.activity.NewsActivity;
import com.telneno.thairadioplusplus.listener.CallBackDialog;
import com.telneno.thairadioplusplus.listener.CallBackDialogEditImage;
import com.telneno.thairadioplusplus.model.NoticeModel;
import com.telneno.thairadioplusplus.popupcard.CardPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Handles the activity's lifecycle: launch in setUp, rotate in the rotation test and shutdown
     * in tearDown.
     */
    private Device device;
    private Activity activity;
    /**
     * JUnit 4 makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Writes the verb, a space and the value, so an empty value is recorded as "accept " with its
     * trailing space.
     */
    private final CallBackDialog callback = new CallBackDialog() {
        @Override
        public void onAccept(String value) {
            events.add("accept " + value);
        }

        @Override
        public void onCancel(String value) {
            events.add("cancel " + value);
        }
    };

    @Before
    public void setUp() {
        device = new Device();
        // Not final, because rotate() gives back a new activity that takes its place.
        activity = device.launch(NewsActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        device.shutdown();
    }

    @Test
    public void alertDialogShowsTextsAndReportsItsButtons() {
        DialogUtils.getAlertBlurDialog(activity, "OK", "Close", "Header", "Message", null, callback);
        Dialog dialog = shown();
        assertEquals("Header", text(dialog, R.id.tvHeader));
        assertEquals("Message", text(dialog, R.id.tvMessage));
        assertEquals("OK", text(dialog, R.id.btnOK));
        assertEquals("Close", text(dialog, R.id.btnClose));
        // Null is passed for this argument, and the image view is expected to be GONE in that
        // case.
        assertEquals(View.GONE, dialog.findViewById(R.id.imgAlert).getVisibility());
        // Back is consumed: only the buttons close it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // A click on OK should both close the dialog and report accept with an empty value.
        dialog.findViewById(R.id.btnOK).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(asList("accept "), events);

        // Empty texts hide their views.
        DialogUtils.getAlertBlurDialog(activity, "", "Close", "", "Only text", null, callback);
        dialog = shown();
        assertEquals(View.GONE, dialog.findViewById(R.id.tvHeader).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnOK).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnClose).getVisibility());
        dialog.findViewById(R.id.btnClose).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Events pile up over both dialogs, so the earlier accept comes before this cancel.
        assertEquals(asList("accept ", "cancel "), events);
    }

    @Test
    public void editImageDialogButtonsCallTheCallback() {
        CallBackDialogEditImage edit = new CallBackDialogEditImage() {
            @Override
            public void onTakePhoto() {
                events.add("take");
            }

            @Override
            public void onChooseGallery() {
                events.add("gallery");
            }

            @Override
            public void onRemovePhoto() {
                events.add("remove");
            }
        };
        // Each loop opens a new dialog and clicks one button. Cancel closes the dialog without a
        // callback, which is why four buttons leave only three events.
        for (int id : new int[]{R.id.btnTakePicture, R.id.btnChooseGallery, R.id.btnRemoveImage, R.id.btnCancel}) {
            EditImageProfileBlurDialog.newInstance(activity, edit, 8, 4f, true, false)
                    .show(activity.getFragmentManager(), "edit");
            Dialog dialog = shown();
            dialog.findViewById(id).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals(asList("take", "gallery", "remove"), events);
    }

    @Test
    public void aDialogOpenWhenTheScreenTurnsClosesInsteadOfShowingOnTheOldScreen() {
        // Gson builds a NoticeModel with a title, content and button text, so the notice dialog
        // has real data to show.
        NoticeModel notice = new Gson().fromJson("{\"title\":{\"rendered\":\"Notice\"},\"acf\":{\"notice_content\":\"Text\","
                + "\"button_title\":\"Go\",\"notice_image\":{\"url\":\"\"}}}", NoticeModel.class);
        List<Runnable> opens = asList(
                () -> DialogUtils.getAlertBlurDialog(activity, "OK", "Close", "Header", "Message", null, callback),
                () -> DialogUtils.getTimeDialog(activity, callback),
                () -> DialogUtils.getNoticeDialog(activity, notice, callback),
                () -> EditImageProfileBlurDialog.newInstance(activity, null, 8, 4f, true, false)
                        .show(activity.getFragmentManager(), "blur_sample"));
        for (Runnable open : opens) {
            open.run();
            Dialog before = shown();
            // Reassigned so that the next opener in the loop runs against the rotated activity,
            // not the one that was destroyed.
            activity = device.rotate();
            assertFalse(before.isShowing());
            // The latest dialog is still the old one, which proves nothing new was shown on the
            // rotated screen.
            assertSame(before, ShadowDialog.getLatestDialog());
            assertNull(activity.getFragmentManager().findFragmentByTag("blur_sample"));
        }
        // Closing a dialog by rotation must not call onAccept or onCancel.
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void cardPopupEntriesReportTheirKeysAndSnackbarUsesThemeColour() {
        View anchor = activity.findViewById(android.R.id.content);
        // Each id gets its own new popup, because a click should close the popup it came from.
        for (int id : new int[]{R.id.tvTime, R.id.tvFeedback, R.id.tvRecApp}) {
            CardPopup popup = new CardPopup(activity, callback);
            // Anchored below the content view, left-aligned, with no extra offset.
            popup.showOnAnchor(anchor, RelativePopupWindow.VerticalPosition.BELOW,
                    RelativePopupWindow.HorizontalPosition.ALIGN_LEFT, 0, 0);
            // Runs the queued main-looper tasks before the popup is checked as showing.
            idle();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(id).performClick();
            assertFalse(popup.isShowing());
        }
        // Each entry reports accept with its own key: "time", "feedback" and "recapp".
        assertEquals(asList("accept time", "accept feedback", "accept recapp"), events);

        Snackbar snackbar = SnackbarFactory.createSnackbar(activity, anchor, "Saved");
        // Compares the colour of the snackbar's background ColorDrawable with the theme_app colour
        // resource.
        assertEquals(activity.getResources().getColor(R.color.theme_app),
                ((ColorDrawable) snackbar.getView().getBackground()).getColor());
    }

    /**
     * Runs pending tasks, then takes the latest dialog Robolectric knows about and fails unless it
     * is showing.
     */
    private Dialog shown() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Also asserts that the view is VISIBLE, so every text check is also a visibility check.
     */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }

    /**
     * Runs every task queued on the main looper, which lets posted shows, dismissals and click
     * handlers finish.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
