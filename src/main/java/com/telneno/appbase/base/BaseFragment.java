/*
 * Provides a base fragment that inflates the layout id from setLayout, binds it with ButterKnife,
 * and creates a Handler and a Facebook CallbackManager. It then passes the view to the subclass's
 * onCreate(View). mActivity is captured in onAttach, before onCreateView runs. The screen,
 * version, toast and status-bar helpers mirror the activity base but work through the host
 * activity.
 */
package com.telneno.appbase.base;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.facebook.CallbackManager;

import java.util.Arrays;
import java.util.List;

public abstract class BaseFragment extends Fragment {

    protected String TAG = BaseFragment.class.getName(); // TAG

    /**
     * Set in onAttach, so it is available from attachment on; showToast uses it.
     */
    public Activity mActivity;
    public Handler mHandler;

    /**
     * An overload, not the lifecycle onCreate(Bundle): it runs at the end of onCreateView with the
     * inflated, bound view.
     */
    protected abstract void onCreate(View view);

    protected abstract int setLayout();


    public CallbackManager callbackManager;

    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * Starts at NONE; this field, canPresentShareDialog and PERMISSIONS are public state for
     * subclasses and are not read in this class.
     */
    public PendingAction pendingAction = PendingAction.NONE;
    public boolean canPresentShareDialog;
    /**
     * Fixed-size list from Arrays.asList, so add or remove throws UnsupportedOperationException.
     */
    public static final List<String> PERMISSIONS =
            Arrays.asList("public_profile");


    /**
     * Called from every onCreateView, so each view creation replaces callbackManager with a fresh
     * one.
     */
    public void setupFacebook(){

        callbackManager = CallbackManager.Factory.create();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false: container only supplies layout params, and the fragment manager
        // adds the view.
        View view = inflater.inflate(setLayout(), container, false);
        ButterKnife.bind(this, view);

        mHandler = new Handler();

        setupFacebook();

        onCreate(view);

        return view;
    }


    final DisplayMetrics displayMetrics = new DisplayMetrics();

    public int getWidthScreen() {

        // Needs the fragment attached, since getActivity() returns null otherwise.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    public int getHeightScreen() {

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Same rounding as the activity version: 4 dp at density 3.0 gives 12.5, truncated to 12.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }


    public String getVersionName() {
        String versionName = "";

        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }


    /**
     * Unlike the activity version it is not posted through a Handler, so it must run on a thread
     * with a Looper, normally the main thread.
     */
    public void showToast(final String msg) {

        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Changes the host activity's window and does nothing below Lollipop.
     */
    protected void doCustomStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));

        }
    }

}
