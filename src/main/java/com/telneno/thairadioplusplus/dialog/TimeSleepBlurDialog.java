/*
 * Shows a list of duration choices from TimeListAdapter over a blurred copy of the screen and
 * reports the pick through the callback. newInstance stores the activity and callback in fields
 * and the blur settings in the arguments. onAttach restores those settings for
 * BlurDialogFragment's getters. onCreateDialog builds the list and wires the row taps, the OK
 * button and the close icon. onCreate dismisses any copy the framework rebuilds from saved state,
 * since its activity and callback are gone.
 */
package com.telneno.thairadioplusplus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneno.appbase.AppSetting;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.adapter.TimeListAdapter;
import com.telneno.thairadioplusplus.listener.CallBackDialog;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

public class TimeSleepBlurDialog extends BlurDialogFragment {
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    /**
     * Set by newInstance on this instance only, so a finished dialog does not keep its activity.
     */
    private Activity activity;
    /**
     * May be null, in which case a row tap or either button only dismisses.
     */
    private CallBackDialog callBackDialog;
    /**
     * Blur settings, filled in onAttach and returned by the overridden getters.
     */
    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;


    /**
     * Creates the dialog without showing it. DialogUtils.getTimeDialog builds it this way and
     * shows it.
     */
    public static TimeSleepBlurDialog newInstance(Activity activity, CallBackDialog callBackDialog, int radius, float downScale, boolean dimming, boolean debug) {
        TimeSleepBlurDialog fragment = new TimeSleepBlurDialog();
        fragment.activity = activity;
        fragment.callBackDialog = callBackDialog;

        // Arguments survive recreation, unlike the activity and callback fields.
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScale);
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        args.putBoolean(BUNDLE_KEY_DEBUG, debug);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // Runs before onCreate and onCreateDialog, so the getters hold these values in time.
        // Missing keys read as 0 or false.
        mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or a restore: the activity and callback it
        // was made for are gone, so it closes instead of showing.
        if (savedInstanceState != null) {
            // With showsDialog off, onCreateDialog, which needs the activity field, is not called
            // for a recreated instance.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(activity, R.style.Dialog_No_Border);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_time, null, false);
        dialog.setTitle(null);

        // Full screen minus the status bar. For example, 1080×1920 with a 63 px bar gives
        // 1080×1857. The activity must be a BaseAppCompatActivity.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                BaseAppCompatActivity.gScreenWidth,
                BaseAppCompatActivity.gScreenHeight - ((BaseAppCompatActivity) activity).getStatusBarHeight());


        RelativeLayout contentLayout = view.findViewById(R.id.contentLayout);
        contentLayout.setLayoutParams(lp);

        Button btnOK = view.findViewById(R.id.btnOK);
        ImageView imgClose = view.findViewById(R.id.imgClose);
        RecyclerView rvList = view.findViewById(R.id.rvList);

        rvList.setLayoutManager(new LinearLayoutManager(activity));
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // relayout of the parent on updates.
        rvList.setHasFixedSize(true);

        TimeListAdapter adapter = new TimeListAdapter(activity);
        rvList.setAdapter(adapter);
        // A row tap logs an analytics event with that row's title, then passes the row's duration
        // to onAccept as a string built by concatenation. For example, an int 30 arrives as "30".
        // The dismiss is requested after the callback.
        adapter.setOnTabIFragmentItemListener((v, position) -> {
            AppSetting.sendAnalyticsEvent(activity.getString(R.string.user_behavior), activity.getString(R.string.user_turnoff),adapter.getTitle(position));
            if (callBackDialog != null) callBackDialog.onAccept("" + adapter.getDuration(position));
            dismiss();
        });


        // OK sends an empty string to onAccept, which callers can tell apart from a row's
        // duration. The close icon sends an empty string to onCancel.
        btnOK.setOnClickListener(v -> {
            dismiss();
            if (callBackDialog != null) callBackDialog.onAccept("");
            dismiss();
        });
        imgClose.setOnClickListener(v -> {
            dismiss();
            if (callBackDialog != null) callBackDialog.onCancel("");
            dismiss();
        });


        dialog.setContentView(view);
        // With the back key also consumed below, a row tap, OK or the close icon are the only ways
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((arg0, keycode, arg2) -> {
            if ((keycode == KeyEvent.KEYCODE_BACK)) {
                // Consume the back key so the dialog stays open.
                return true;
            }
            // Otherwise, do nothing else
            else return false;
        });
        dialog.show();
        return dialog;

    }

    /**
     * Always blurs the action bar area too.
     */
    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 3 dp at density 1.5
     * gives 5.
     */
    protected int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * The Handler needs a Looper on the calling thread. The toast shows once the current message
     * has been handled.
     */
    protected void showToast(final String msg) {
        final android.os.Handler handler = new android.os.Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
