/*
 * Shows a full-screen menu over a blurred copy of the screen with four choices: take a photo, pick
 * from the gallery, remove the image, or cancel. newInstance keeps the activity and callback in
 * fields and the blur settings in the arguments. onAttach restores the settings for the getters
 * BlurDialogFragment calls, and onCreateDialog builds the menu and wires each choice to the
 * callback. onCreate dismisses any copy the framework rebuilds from saved state, since its fields
 * are empty.
 */
package com.telneno.thairadioplusplus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.listener.CallBackDialogEditImage;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

public class EditImageProfileBlurDialog extends BlurDialogFragment {
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    /**
     * Set by newInstance on this instance only, so a finished dialog does not keep its activity.
     */
    private Activity activity;
    /**
     * Must be non-null: the three action items call it without a check.
     */
    private CallBackDialogEditImage callback;
    /**
     * Blur settings, filled in onAttach from the arguments and returned by the overridden getters.
     */
    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;


    /**
     * Creates the menu without showing it. DialogUtils has no shortcut for this dialog, so the
     * caller shows it through a FragmentManager.
     */
    public static EditImageProfileBlurDialog newInstance(Activity activity, CallBackDialogEditImage callback, int radius, float downScale, boolean dimming, boolean debug) {
        EditImageProfileBlurDialog fragment = new EditImageProfileBlurDialog();
        fragment.activity = activity;
        fragment.callback = callback;

        // Arguments survive recreation by the framework, unlike the activity and callback fields
        // set above.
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
        // Runs before onCreate and onCreateDialog, so the blur getters see these values. A missing
        // key reads as 0 or false.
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
            // With showsDialog off, the framework never calls onCreateDialog, which would
            // otherwise use the null activity field of a recreated instance.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(activity, R.style.Dialog_No_Border);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_image, null, false);
        dialog.setTitle(null);

        // Full screen minus the status bar. For example, 1080×1920 with a 63 px bar gives
        // 1080×1857. The activity must be a BaseAppCompatActivity for the cast.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                BaseAppCompatActivity.gScreenWidth,
                BaseAppCompatActivity.gScreenHeight - ((BaseAppCompatActivity) activity).getStatusBarHeight());


        RelativeLayout contentLayout = view.findViewById(R.id.contentLayout);
        contentLayout.setLayoutParams(lp);

        TextView btnTakePicture = view.findViewById(R.id.btnTakePicture);
        TextView btnChooseGallery = view.findViewById(R.id.btnChooseGallery);
        TextView btnRemoveImage = view.findViewById(R.id.btnRemoveImage);
        TextView btnCancel = view.findViewById(R.id.btnCancel);


        // Each action item calls the callback first and only then requests the dismiss, the
        // reverse of the order used by AlertBlurDialog's buttons.
        btnTakePicture.setOnClickListener(v -> {
            callback.onTakePhoto();
            dismiss();
        });
        btnChooseGallery.setOnClickListener(v -> {
            callback.onChooseGallery();
            dismiss();
        });

        btnRemoveImage.setOnClickListener(v -> {
            callback.onRemovePhoto();
            dismiss();
        });

        // Cancel only closes the menu, and the callback is not told.
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });

        dialog.setContentView(view);
        // Together with the consumed back key, this leaves the four menu items as the only way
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
     * gives 4.5 + 0.5 = 5.0, so 5.
     */
    protected int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * The Handler is bound to the calling thread, which needs a Looper. The toast appears once the
     * current message has been handled.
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
