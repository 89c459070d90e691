/*
 * Provides a common base screen that inflates a subclass's layout, binds views, starts in-app
 * billing, looks up shared toolbar views and loads fonts, then hands control to the subclass
 * through onCreateBase. The billing objects hold the ad-free state. mAdFree starts true, and
 * InventoryCallback clears it when billing is supported and the ad-free item is not owned.
 * PurchaseListener sets it again after a purchase started from the popup menu succeeds. The
 * billing session runs from onCreate to onDestroy, and activity results are forwarded to it so
 * purchase flows can finish.
 */
package com.telneno.appbase.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telneno.appbase.AppSetting;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.activity.NewsActivity;
import com.telneno.thairadioplusplus.asynctask.http.HttpAsynctask;
import com.telneno.thairadioplusplus.listener.CallBackDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;

/**
 * Abstract base for the app's screens. onCreate runs its steps in a fixed order: layout, view
 * binding, billing, toolbar views, fonts, setFontTypeFace, then onCreateBase. Subclasses must not
 * call setContentView themselves; they only return a layout id from setLayout.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {


    /**
     * Log tag used by both showLog overloads; a subclass may reassign it to tag its own output.
     */
    protected String TAG = BaseAppCompatActivity.class.getName(); // TAG

    /**
     * Billing session bound to this activity: created and started in onCreate, fed results in
     * onActivityResult, and stopped in onDestroy.
     */
    protected ActivityCheckout mCheckout;

    /**
     * Product id that InventoryCallback checks for ownership and that the popup's purchase item
     * buys.
     */
    private static final String AD_FREE = "com.telneno.thairadioplusplus.iap.vip";
    /**
     * Stays true until the inventory shows that billing is supported and AD_FREE is not owned, so
     * it is also true if the inventory never loads; showPopupType reads it to hide the purchase
     * item.
     */
    public boolean mAdFree = true;


    /**
     * Called last in onCreate, after layout, billing start, toolbar views and fonts are in place,
     * so subclasses can use all of them here.
     */
    protected abstract void onCreateBase(Bundle savedInstanceState);

    /**
     * Layout id passed straight to setContentView at the start of onCreate; it must be a valid
     * layout resource.
     */
    protected abstract int setLayout();

    /**
     * Runs before onCreateBase, so it can only reach views that already exist in the inflated
     * layout.
     */
    protected abstract void setFontTypeFace();

    /**
     * Set to this in onCreate; onSetFont, setTranslucentStatusFlag and the news click handler read
     * it, so they work only after onCreate.
     */
    public Activity mActivity; // Referance Activity
    /**
     * Single progress dialog, created on the first showDialog call and reused afterwards.
     */
    private SweetAlertDialog pDialog;
    /**
     * Static, so all instances share them; each onCreate overwrites them with the current display
     * size in pixels.
     */
    public static int gScreenWidth;
    public static int gScreenHeight;
    public HttpAsynctask httpAsynctask;
    /**
     * Created in onCreate on the main thread, so runnables posted through it, as showToast does,
     * run on the main thread.
     */
    public Handler mHandler;

    public Typeface font;
    public Typeface fontBold;

    public RxPermissions mRxPermissions;
    /**
     * Looked up by fixed ids in onCreate and null when the layout lacks them; only toolbar and
     * title are null-checked there, so the setters below need layouts that contain the views they
     * touch.
     */
    protected Toolbar toolbar;
    protected ImageView imgMenu, imgSearch, imgBackSearch, imgClearSearch, imgNews;

    protected TextView title;

    protected LinearLayout contentMenu, contentSearch;


    public EditText edtSearch;

    /**
     * Shared buffer that getWidthScreen and getHeightScreen refill on every call.
     */
    final DisplayMetrics displayMetrics = new DisplayMetrics();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind and every findViewById below, which search this
        // content view.
        setContentView(setLayout());
        overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_left);
        ButterKnife.bind(this);

        mActivity = this;
        mRxPermissions = RxPermissions.getInstance(this);
        mRxPermissions.setLogging(true);


        // loadInventory reports through InventoryCallback, and mAdFree keeps its initial true
        // until that callback runs.
        mCheckout = Checkout.forActivity(this, AppSetting.get(this).getBilling());
        mCheckout.start();
        mCheckout.loadInventory(Inventory.Request.create().loadAllPurchases(), new InventoryCallback());

        gScreenWidth = getWidthScreen();
        gScreenHeight = getHeightScreen();

        mHandler = new Handler();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        contentMenu = (LinearLayout) findViewById(R.id.content_menu);

        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        contentSearch = (LinearLayout) findViewById(R.id.content_search);
        imgClearSearch = (ImageView) findViewById(R.id.imgClearSearch);
        imgBackSearch = (ImageView) findViewById(R.id.imgBackSearch);
        edtSearch = (EditText) findViewById(R.id.edtSearch);

        imgNews = (ImageView) findViewById(R.id.imgNews);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);

        // setSupportActionBar runs only when the layout has a toolbar; otherwise
        // getSupportActionBar in the setters below depends on the theme's own action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // font and fontBold are assigned first, so setFontTypeFace and onCreateBase can apply them.
        font = Typeface.createFromAsset(getAssets(), getString(R.string.font_standard));
        fontBold = Typeface.createFromAsset(getAssets(), getString(R.string.font_standard_bold));

        setFontTypeFace();

        onCreateBase(savedInstanceState);

        if (title != null) {
            title.setSelected(true);
            // The news click handler, which opens NewsActivity, is attached only when the layout
            // has a title view.
            imgNews.setOnClickListener(view -> startActivity(new Intent(mActivity, NewsActivity.class)));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump and its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Needs a non-null support action bar, which onCreate installs from the toolbar when present;
     * the action bar's own title is hidden, and setToolbarTitle writes to the separate title view.
     */
    protected void setToolbarShowHome() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void setToolbarTitle(String title_text) {
        title.setText(title_text);
    }

    /**
     * Also clears the title view's padding and hides the up arrow, for screens without a
     * navigation icon.
     */
    protected void setToolbarTitleWithOutIcon(String title_text) {
        title.setText(title_text);
        title.setPadding(0, 0, 0, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    protected void setActionBarIcon(int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    /**
     * Only the menu container's visibility changes; the value must be View.VISIBLE, INVISIBLE or
     * GONE.
     */
    protected void setVisibleRightBottom(int menu, int search) {
        contentMenu.setVisibility(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home/up button acts like back, and the event still falls through to super, whose
        // return value is passed on.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the reverse of the transition set in onCreate, entering from the left and leaving
        // to the right.
        overridePendingTransition(R.anim.animation_enter_from_left, R.anim.animation_leave_right);
    }


    public int getWidthScreen() {

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    public int getHeightScreen() {

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when no resource
     * id is found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Rounds to the nearest pixel for non-negative input: at density 2.0, 10 dp gives 20.5,
     * truncated to 20; at density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }


    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "";

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }


    public void showToast(final String msg) {
        // Posting through mHandler lets background threads call this; it needs onCreate to have
        // created mHandler.
        mHandler.post(() -> Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show());
    }


    protected void doCustomStatusbar() {
        // Does nothing below Lollipop, where setStatusBarColor is not available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }
    }

    public void onSharedAll(String name, String contentProvider, String summary) {
        // Builds one plain-text message from name, a rating line with contentProvider, a blank
        // line and summary, and lets the user pick the receiving app through a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, name + "\nRating จาก MovieTalking : " + contentProvider + "\n\n" + summary);
        startActivity(Intent.createChooser(intent, "MovieTalking Share Dialog"));
    }

    public void onSetFont(TextView textView, int style) {
        // Loads the standard font from assets again on every call; this local hides the font
        // field, and reading through mActivity needs onCreate to have run.
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.font_standard));
        textView.setTypeface(font, style);
    }


    /**
     * Sets status bar translucent using the {@link WindowManager.LayoutParams#FLAG_TRANSLUCENT_STATUS}
     * window flag on {@link Build.VERSION_CODES#KITKAT} and later.
     *
     * @param translucent {@code true} to set status bar translucent, {@code false} otherwise.
     */
    protected void setTranslucentStatusFlag(boolean translucent) {
        // Only the translucent-status bit is set or cleared; the other window flags keep their
        // values when the attributes are written back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = mActivity.getWindow();
            WindowManager.LayoutParams winParams = w.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (translucent) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            w.setAttributes(winParams);
        }
    }


    /**
     * SHOW ResultApi
     */

    public String showLog(boolean isResult, int statusCode, byte[] responseBody) {

        // Decodes with the platform default charset; a null body returns an empty string but is
        // logged as the word null.
        String resultApi = responseBody == null ? "" : new String(responseBody);

        // Success goes to the info log and failure to the warning log, with the same message
        // format.
        if (isResult) {
            Log.i(TAG, "ResultApi:= statusCode:= " + statusCode + ", responseBody:= " + (null != responseBody ? new String(responseBody) : "null"));
        } else {
            Log.w(TAG, "ResultApi:= statusCode:= " + statusCode + ", responseBody:= " + (null != responseBody ? new String(responseBody) : "null"));
        }

        return resultApi;
    }

    public String showLog(boolean isResult, int statusCode, String resultString) {


        if (isResult) {
            Log.i(TAG, "ResultApi:= statusCode:= " + statusCode + ", responseBody:= " + (null != resultString ? resultString : "null"));
        } else {
            Log.w(TAG, "ResultApi:= statusCode:= " + statusCode + ", responseBody:= " + (null != resultString ? resultString : "null"));
        }

        // Null input returns an empty string, matching the byte[] overload.
        return resultString == null ? "" : resultString;
    }


    /**
     * The style is reapplied on every call, even when dismissing; false hides the dialog but keeps
     * the instance for reuse.
     */
    public void showDialog(boolean isShow) {
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        }
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#F39200"));
        pDialog.setTitleText("Loading...");
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(true);

        if (isShow) {
            pDialog.show();
        } else {
            pDialog.dismiss();
        }
    }

    protected void showPopupType(CallBackDialog listener) {

        // inflate layout

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the popup sizes itself to wrap its content.
        View popupView = layoutInflater.inflate(R.layout.popup_card, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The background, outside-touchable and focusable settings let the popup close on an
        // outside touch or a back press.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        TextView tvTime = (TextView) popupView.findViewById(R.id.tvTime);
        TextView tvFeedback = (TextView) popupView.findViewById(R.id.tvFeedback);
        TextView tvRecApp = (TextView) popupView.findViewById(R.id.tvRecApp);
        TextView tvInAppPurchase = (TextView) popupView.findViewById(R.id.tvInAppPurchase);
        TextView tvLockScreen = (TextView) popupView.findViewById(R.id.tvLockScreen);

        // Shows the app version, or just "Feedback (v)" when the version lookup fails.
        tvFeedback.setText("Feedback (v" + getVersionName() + ")");

        // Each item reports its key to the listener first, then closes the popup.
        tvTime.setOnClickListener(view -> {
            listener.onAccept("time");
            popupWindow.dismiss();
        });

        tvFeedback.setOnClickListener(view -> {
            listener.onAccept("feedback");
            popupWindow.dismiss();
        });

        tvRecApp.setOnClickListener(view -> {
            listener.onAccept("recapp");
            popupWindow.dismiss();
        });

        tvLockScreen.setOnClickListener(view -> {
            listener.onAccept("lockscreen");
            popupWindow.dismiss();
        });

        tvInAppPurchase.setOnClickListener(view -> {
            listener.onAccept("inapppurchase");

            // The outcome arrives in PurchaseListener once onActivityResult forwards the flow's
            // result to mCheckout.
            mCheckout.startPurchaseFlow(ProductTypes.IN_APP, AD_FREE, null, new PurchaseListener());

            popupWindow.dismiss();
        });

        // Hidden whenever mAdFree is true: the item is owned, billing is unsupported, or the
        // inventory has not loaded yet.
        if (mAdFree) {
            tvInAppPurchase.setVisibility(View.GONE);
        }


        // show the popup as a drop down below the menu icon
        popupWindow.showAsDropDown(imgMenu, 0, GetPixelFromDips(0));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checkout sees the result first, so a finished purchase flow reaches PurchaseListener.
        mCheckout.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Ends the billing session started in onCreate before super tears the activity down.
        mCheckout.stop();
        super.onDestroy();
    }

    /**
     * Receives the inventory requested in onCreate and decides the ad-free state.
     */
    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {

            final Inventory.Product product = products.get(ProductTypes.IN_APP);

            // When billing is unsupported, mAdFree keeps its initial true.
            if (!product.supported) {
                // billing is not supported, user can't purchase anything
                return;
            }

            if (product.isPurchased(AD_FREE)) {
                // user has purchased ad-free sku
                return;
            }

            // Reached only when billing works and AD_FREE is not owned.
            showAd();
        }
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            // Marks the user ad-free, so the next popup hides the purchase item.
            hideAd();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            // Keeps the base behaviour, then logs the billing response code and the exception
            // message.
            super.onError(response, e);
            Logg.e("onError:= " + response + ", Exception:= " + e.getMessage());
        }
    }

    /**
     * Only clears mAdFree; showPopupType reads it the next time the menu opens.
     */
    private void showAd() {
        mAdFree = false;

    }

    private void hideAd() {
        mAdFree = true;
    }


    /**
     * Method that handles the replacing of the outdated contents inside the passed-in container id
     * with the fragment passed as the second argument.
     *
     * @param containerId      id of the container (usually FrameLayout of the activity) to replace
     *                         its contents
     * @param fragment         The fragment to display in the container specified by the
     *                         containerId
     * @param addToBackStack   A boolean value that informs whether the replacing transaction should
     *                         be added to the back stack
     */
    public void replaceFragment (int containerId,
                                 Fragment fragment,
                                 boolean addToBackStack) {

        // Fragment name is used as the tag when replacing
        String fragmentTag  = fragment.getClass().getSimpleName();

        // Start the replace transaction with the fragment manager
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        // Replace the outdated fragment with the new fragment
        transaction.replace(containerId, fragment, fragmentTag);

        // The back-stack entry uses the same class-name tag; commit() schedules the transaction
        // and throws IllegalStateException if the activity's state is already saved.
        if (addToBackStack)
            transaction.addToBackStack(fragmentTag);

        // commit the transaction
        transaction.commit();
    }

}
