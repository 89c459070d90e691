/*
 * Shows a confirm-style popup over a blurred snapshot of the screen and reports which of its two
 * buttons was pressed. newInstance puts the texts, image and callback into fields. onAttach copies
 * the blur settings back out of the arguments, and the getters hand them to BlurDialogFragment.
 * onCreateDialog then inflates the layout, fills it and wires the buttons. The texts and callback
 * exist only in fields, so the dialog works only when made through newInstance. onCreate closes
 * any copy the framework rebuilds from saved state.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.listener.CallBackDialog;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

/**
 * A full-screen alert shown over a blurred copy of the screen, with an optional header, image and
 * OK/Close buttons. Only the blur settings go into the arguments Bundle; everything else is kept
 * in fields of the instance.
 */
public class AlertBlurDialog extends BlurDialogFragment {
    /**
     * Keys under which newInstance stores the blur settings and onAttach reads them back from this
     * instance's own arguments.
     */
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    /**
     * Set by newInstance on this instance only, so a finished dialog does not keep its activity.
     */
    private Activity activity;
    /**
     * Button labels: an empty string hides that button. Null is not allowed, because
     * onCreateDialog calls equals on both labels.
     */
    private String strOK;
    private String strClose;
    /**
     * Header text: an empty string hides the header view, and null fails in onCreateDialog. The
     * message text is set without any check.
     */
    private String msgHeader;
    private String msgContent;
    /**
     * Anything Glide can load, such as a URL string. Null or the empty string hides the image view
     * instead.
     */
    private Object imgUrl;
    /**
     * May be null, in which case the buttons only dismiss.
     */
    private CallBackDialog callBackDialog;
    /**
     * Blur settings, filled in onAttach and returned unchanged by the overridden getters below.
     */
    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;


    /**
     * Builds the dialog without showing it. The caller shows it through a FragmentManager, as
     * DialogUtils does.
     */
    public static AlertBlurDialog newInstance(Activity activity, String strOK, String strClose, String msgHeader, String msgContent, Object imgUrl, CallBackDialog callBackDialog, int radius, float downScale, boolean dimming, boolean debug) {
        AlertBlurDialog fragment = new AlertBlurDialog();
        fragment.activity = activity;
        fragment.strOK = strOK;
        fragment.strClose = strClose;
        fragment.msgHeader = msgHeader;
        fragment.msgContent = msgContent;
        fragment.imgUrl = imgUrl;
        fragment.callBackDialog = callBackDialog;

        // The framework keeps arguments when it recreates a fragment, so these settings are still
        // there for onAttach even when the fields above are not.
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
        // onAttach runs before onCreate and onCreateDialog, so the getters already return these
        // values when the blur is set up. A missing key would read as 0 or false.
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
            // Turning off showsDialog first keeps the framework from calling onCreateDialog, which
            // reads the activity field. That field is null in a recreated instance.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Uses the activity given to newInstance, not a context obtained from the framework.
        Dialog dialog = new Dialog(activity, R.style.Dialog_No_Border);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_alert, null, false);
        dialog.setTitle(null);

        // Sizes the content to the full screen minus the status bar. For example, a 1080×1920
        // screen with a 63 px status bar gives 1080×1857. The cast requires the activity to be a
        // BaseAppCompatActivity.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                BaseAppCompatActivity.gScreenWidth,
                BaseAppCompatActivity.gScreenHeight - ((BaseAppCompatActivity) activity).getStatusBarHeight());


        RelativeLayout contentLayout = view.findViewById(R.id.contentLayout);
        contentLayout.setLayoutParams(lp);

        TextView tvHeader = view.findViewById(R.id.tvHeader);
        Button btnOK = view.findViewById(R.id.btnOK);
        Button btnClose = view.findViewById(R.id.btnClose);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        ImageView imgAlert = view.findViewById(R.id.imgAlert);
        LinearLayout contentCustom = view.findViewById(R.id.contentCustom);

        // imgUrl is an Object, so the empty-string test matches only a String. Any other non-null
        // value is passed to Glide.
        if (imgUrl == null || imgUrl.equals("")) {
            imgAlert.setVisibility(View.GONE);
        } else {
            Glide.with(activity).load(imgUrl).into(imgAlert);
        }


        tvHeader.setText(msgHeader);
        tvMessage.setText(msgContent);

        btnOK.setText(strOK);
        btnClose.setText(strClose);

        // The header, OK and Close each appear only when their text is non-empty, so a caller can
        // leave any of them out by passing "".
        if (!msgHeader.equals(""))
            tvHeader.setVisibility(View.VISIBLE);
        else
            tvHeader.setVisibility(View.GONE);

        if (!strOK.equals(""))
            btnOK.setVisibility(View.VISIBLE);
        else
            btnOK.setVisibility(View.GONE);

        if (!strClose.equals(""))
            btnClose.setVisibility(View.VISIBLE);
        else
            btnClose.setVisibility(View.GONE);

        // Each button requests the dismiss before reporting and always passes an empty string.
        // Callers tell the outcome apart by onAccept versus onCancel.
        btnOK.setOnClickListener(v -> {
            dismiss();
            if (callBackDialog != null) callBackDialog.onAccept("");
        });
        btnClose.setOnClickListener(v -> {
            dismiss();
            if (callBackDialog != null) callBackDialog.onCancel("");
        });

        dialog.setContentView(view);
        // Cancel and outside touches are disabled and the back key is consumed below, so the
        // visible buttons are the only way to close the dialog.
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
     * Always asks the library to blur the action bar area as well as the content.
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
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    protected int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Posts the toast through a Handler bound to the calling thread, so it shows after the current
     * message has been handled. That thread must have a Looper for the Handler constructor to
     * succeed.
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
