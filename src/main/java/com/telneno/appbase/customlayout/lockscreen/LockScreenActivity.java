/*
 * Runs a full-screen player over the keyguard for the radio station last saved in AppPref, with
 * play/stop, next/previous, a sleep-timer menu and slide-to-unlock. Two playback paths exist side
 * by side. onActionPlay/onPlayStream drive PlayerService and hear back through PlayerBroadcast.
 * startPlayback/stopPlayback drive PlayerServiceHLS with a Station parcel and hear back through
 * the LocalBroadcastManager receivers built in initializeBroadcastReceivers. isPlayerVersionV2
 * records which path last started, and mPlayback and mSleepTimerRunning are kept in default
 * SharedPreferences by loadAppState/saveAppState. onCreateBase must load that saved state before
 * it registers receivers and before the delayed setRadio runs.
 */
package com.telneno.appbase.customlayout.lockscreen;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.AppSetting;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.appbase.customlayout.DebouncedOnClickListener;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.dialog.DialogUtils;
import com.telneno.thairadioplusplus.listener.CallBackDialog;
import com.telneno.thairadioplusplus.model.ListModel;
import com.telneno.thairadioplusplus.radio.NotificationHelper;
import com.telneno.thairadioplusplus.radio.PlayerServiceHLS;
import com.telneno.thairadioplusplus.radio.SleepTimerService;
import com.telneno.thairadioplusplus.radio.Station;
import com.telneno.thairadioplusplus.radiobuy.stream.IMyRadiosConstants;
import com.telneno.thairadioplusplus.radiobuy.stream.IStreamConstants;
import com.telneno.thairadioplusplus.radiobuy.stream.PlayerService;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ypyproductions.net.task.IDBConstantURL;
import com.ypyproductions.utils.ApplicationUtils;
import com.ypyproductions.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LockScreenActivity extends BaseAppCompatActivity
implements IStreamConstants, IDBConstantURL, IMyRadiosConstants {

    /**
     * Static, so it is shared by every instance. It is set false in onCreateBase and true again in
     * onDestroy, and other code reads it through isLockScreenNotRunning().
     */
    private static boolean isLockScreenNotRunning = true;

    @BindView(R.id.drag_view)
    RelativeLayout dragView;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.adsViewFacebook)
    LinearLayout adsViewFacebook;
    @BindView(R.id.imgCoverDetail)
    ImageView imgCoverDetail;
    @BindView(R.id.img_first_lock)
    ImageView imgFirstLock;
    @BindView(R.id.imgMenu)
    ImageView imgMenu;
    @BindView(R.id.imgNext)
    ImageView imgNext;
    @BindView(R.id.imgPlayPause)
    ImageView imgPlayPause;
    @BindView(R.id.imgPrev)
    ImageView imgPrev;
    @BindView(R.id.player_playback_indicator)
    ImageView playerPlaybackIndicator;
    @BindView(R.id.slideToUnlock)
    SlideToUnlock slideToUnlock;
    @BindView(R.id.stv_swipe)
    ShimmerTextView stvSwipe;
    @BindView(R.id.text_view_radio_detailDetail)
    TextView textViewRadioDetailDetail;
    @BindView(R.id.text_view_radio_detailTime)
    TextView textViewRadioDetailTime;
    @BindView(R.id.text_view_radio_titleDetail)
    TextView textViewRadioTitleDetail;

    NativeAd nativeAd;
    /**
     * Points at this instance from onCreateBase until onDestroy sets it back to null.
     */
    public LockScreenActivity lockScreenActivity;

    /**
     * Decides what the play/pause button does. onActionPlay sets it true and startPlayback sets it
     * false, so the button follows whichever path was started last.
     */
    private boolean isPlayerVersionV2 = true;
    /**
     * Blocks repeated presses while a PlayerService start is pending. onActionPlay clears it when
     * it sends a start, and any INTENT_PLAY, INTENT_STOP or INTENT_EXCEPTION broadcast sets it
     * again, as does onStopRadio.
     */
    private boolean isAllowPressPlay = true;
    /**
     * Non-null exactly while PlayerBroadcast is registered. registerBroadcastReceiver checks it to
     * avoid a second registration, and onDestroy unregisters it and resets it.
     */
    private PlayerBroadcast mPlayerBroadcast;
    /**
     * Both URLs are filled from the current item's link in onActionPlay and passed to
     * PlayerService as separate extras.
     */
    private String URL_STREAM = "";
    private String URL_ROOT_STREAM = "";
    /**
     * The entry on screen, taken from list at positionRadio. All three come from AppPref in
     * setRadio, and setRadioPosition changes them.
     */
    private ListModel item;
    ArrayList<ListModel> list;
    private int positionRadio;

    /**
     * The Station parcel for the PlayerServiceHLS path. startPlayback creates it, or
     * handlePlaybackButtonClick does when it is still null, and its stream URI is what the
     * playback-state handler matches incoming broadcasts against.
     */
    private Station mStation;
    /**
     * Loaded from SharedPreferences. When loading starts, mStationIDCurrent moves into
     * mStationIDLast and mStationID becomes the current one.
     */
    private int mStationID, mStationIDLast, mStationIDCurrent;
    private String mStationName, mStationMetadata, mSleepTimerNotificationMessage;
    private String mStreamUri;
    /**
     * mVisibility is set true in onResume, and the playback and collection handlers act only while
     * it is true. mStationLoading picks the loading text in setVisualState.
     */
    private boolean mPlayback, mStationLoading, mSleepTimerRunning, mVisibility;
    private Bitmap mBitmap;
    /**
     * Created on first use in startSleepTimer and reused for later starts and stops.
     */
    private SleepTimerService mSleepTimerService;

    // Broadcast receivers
    private BroadcastReceiver mPlaybackStateChangedReceiver;
    private BroadcastReceiver mCollectionChangedReceiver;
    private BroadcastReceiver mMetadataChangedReceiver;
    private BroadcastReceiver mSleepTimerStartedReceiver;
    /**
     * Registered for call-state changes in onCreateBase and removed with LISTEN_NONE in onDestroy.
     */
    private StateListener phoneStateListener;

    /**
     * Back is swallowed, so the screen closes only through slide-to-unlock, a ringing call or
     * destruction of the activity.
     */
    @Override
    public void onBackPressed() {
        // Disable back button
    }

    @Override
    protected void setFontTypeFace() {
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_lockscreen_main;
    }

    /**
     * Sets up the window first, then state and listeners. loadAppState runs before
     * initializeBroadcastReceivers and setRadio so that mPlayback, mSleepTimerRunning and the
     * station IDs hold their saved values when receivers and buttons start working.
     */
    @Override
    protected void onCreateBase(Bundle savedInstanceState) {
        // Show over the keyguard
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // On API 19 and 20 only, the translucent status flag is set. From Lollipop on it is
        // cleared again and the status bar is made transparent instead, because setStatusBarColor
        // exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusFlag(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Layout-stable plus layout-fullscreen lets the content draw under the status bar
            // without the layout shifting when bars change.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusFlag(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        isLockScreenNotRunning = false;
        // init starts the shimmer on the swipe hint and shows the ad card, so the bound views must
        // already exist here.
        init();
        lockScreenActivity = this;

        // Close the lock screen when a call rings
        try {
            // Any failure while getting the telephony service or listening is only printed, so the
            // screen still works without closing on calls.
            phoneStateListener = new StateListener();
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the saved playback, loading and sleep-timer flags before anything draws or reacts
        // to broadcasts.
        loadAppState(mActivity);
        initializeBroadcastReceivers();
        // Defers loading the saved list and wiring the buttons by one second through mHandler.
        setRadio();

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupType(new CallBackDialog() {
                    @Override
                    public void onAccept(String type) {
                        super.onAccept(type);
                        // The popup reports its choice as one of four fixed strings, and any other
                        // value falls through to default and does nothing.
                        switch (type) {
                            case "lockscreen":
                                // The toast and analytics event describe the state being switched
                                // to. If the lock screen is shown now, it is being turned off, and
                                // the preference is flipped only afterwards.
                                if(AppPref.get.isShowLockScreen()){
                                    showToast("ปิด LockScreen");
                                    AppSetting.sendAnalyticsEvent(
                                            getString(R.string.user_behavior),
                                            getString(R.string.user_lockscreen),
                                            getString(R.string.user_lockscreen_off)
                                    );
                                } else {
                                    showToast("เปิด LockScreen");
                                    AppSetting.sendAnalyticsEvent(
                                            getString(R.string.user_behavior),
                                            getString(R.string.user_lockscreen),
                                            getString(R.string.user_lockscreen_on)
                                    );
                                }
                                AppPref.put.isShowLockScreen(!AppPref.get.isShowLockScreen());
                                break;
                            case "time":
                                DialogUtils.getTimeDialog(mActivity, new CallBackDialog() {
                                    @Override
                                    public void onAccept(String data) {
                                        super.onAccept(data);
                                        // An empty result cancels the timer. Otherwise the running
                                        // timer is stopped first so the new value replaces it, and
                                        // the text is parsed as milliseconds; non-numeric text
                                        // would make Long.valueOf throw.
                                        if (data.equals("")) {
                                            stopTime();
                                        } else {
                                            stopTime();
                                            handleMenuSleepTimerClick(Long.valueOf(data));
                                        }
                                    }

                                    @Override
                                    public void onCancel(String s) {
                                        super.onCancel(s);
                                    }
                                });
                                break;
                            case "feedback":
                                // The store app's URI scheme is tried first. If no app handles it,
                                // ActivityNotFoundException sends the same package ID to the web
                                // page instead.
                                final String appPackageName = mActivity.getPackageName();//your application package name i.e play store application url
                                try {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException e) {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                break;
                            case "recapp":
                                // If nothing can open the developer page, the exception is ignored
                                // and the menu simply closes.
                                try {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        // A completed slide is the normal way out: it finishes with a zoom-in and leave-right
        // transition.
        slideToUnlock.setOnUnlockListener(() -> {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.animation_leave_right);
        });

        // The first-use guide overlay shows until the preference is cleared.
        if (AppPref.get.islockGuild()) {
            imgFirstLock.setVisibility(View.VISIBLE);
        } else {
            imgFirstLock.setVisibility(View.GONE);
        }

        // The first touch hides the guide and stores false so it stays hidden. Returning false
        // leaves the touch unconsumed.
        imgFirstLock.setOnTouchListener((view, motionEvent) -> {
            imgFirstLock.setVisibility(View.GONE);
            AppPref.put.islockGuild(false);
            return false;
        });
    }

    private void init() {
        Shimmer shimmer = new Shimmer();
        shimmer.start(stvSwipe);

        // Prefix for the sleep-timer text. The time receiver and showSleepTimerNotification append
        // the remaining time to it.
        mSleepTimerNotificationMessage = "ตั้งเวลาปิด จะปิดในเวลา ";
        showAds();
    }

    private void showAds() {
        // The card becomes visible while the native-ad container is hidden. startPlayback also
        // calls this when a stream starts.
        cardView.setVisibility(View.VISIBLE);
        adsViewFacebook.setVisibility(View.GONE);
        showNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLockScreenNotRunning = true;
        finish();
        overridePendingTransition(0, 0);
        lockScreenActivity = null;
        // Drops every pending mHandler post, including the one-second setRadio task and the 500 ms
        // play tasks, so none of them touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Removes the four local receivers; the PlayerService broadcast receiver is handled
        // separately below.
        unregisterBroadcastReceivers();
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mPlayerBroadcast != null) {
            mActivity.unregisterReceiver(mPlayerBroadcast);
            mPlayerBroadcast = null;
        }
    }

    /**
     * Returns true before any lock screen has been created and after the last one is destroyed.
     */
    public static boolean isLockScreenNotRunning() {
        return isLockScreenNotRunning;
    }

    @Override
    protected void setTranslucentStatusFlag(boolean on) {
        // Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes.
        // win.setAttributes is needed for the change to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window win = getWindow();
            final WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver(_broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen visible so the playback-state and collection handlers start acting.
        mVisibility = true;
        registerReceiver(_broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        setVisualState();

        if (mSleepTimerRunning) {
            // Passing -1 shows only the timer prefix without a time, until the next TIMER_RUNNING
            // broadcast gives the remaining time.
            showSleepTimerNotification(-1);
        }

        if (mActivity != null) {
            // When offline, PlayerService is stopped rather than left trying to stream. When
            // online, PlayerBroadcast is registered, and a repeat call after an earlier resume is
            // a no-op.
            if (!ApplicationUtils.isOnline(mActivity)) {
                showToast("DIALOG_LOSE_CONNECTION");
                Intent stopIntent = new Intent(mActivity, PlayerService.class);
                mActivity.stopService(stopIntent);
            } else {
                registerBroadcastReceiver();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (_broadcastReceiver != null) {
            unregisterReceiver(_broadcastReceiver);
        }
    }

    BroadcastReceiver _broadcastReceiver;

    public void setRadio() {
        // The whole body runs one second later. A null saved list or an out-of-range position
        // throws inside the try, and the empty catch leaves the buttons without listeners.
        mHandler.postDelayed(() -> {
            try {
                list = AppPref.get.lastList();
                positionRadio = AppPref.get.lastPosition();
                item = list.get(positionRadio);
                onPlayRadio();

                // A 1500 ms debounce on next and previous keeps rapid taps from stacking stop and
                // start requests.
                imgNext.setOnClickListener(new DebouncedOnClickListener(1500) {
                    @Override
                    public void onDebouncedClick(View view) {
                        setRadioPosition(true);
                    }
                });

                imgPrev.setOnClickListener(new DebouncedOnClickListener(1500) {
                    @Override
                    public void onDebouncedClick(View view) {
                        setRadioPosition(false);
                    }
                });

                imgPlayPause.setOnClickListener(view -> {
                    // The button follows the path started last: PlayerService when
                    // isPlayerVersionV2 is true, otherwise the HLS toggle.
                    if (isPlayerVersionV2) {
                        onActionPlay();
                    } else {
                        handlePlaybackButtonClick();
                    }
                });
            } catch (Exception e) {
            }
        }, 1000);
    }

    /**
     * Steps through list within its bounds. With 5 stations, next at position 4 or previous at
     * position 0 returns early and nothing changes.
     */
    final void setRadioPosition(boolean isNext) {
        if (isNext) {
            if (positionRadio >= list.size() - 1) {
                return;
            }
            positionRadio++;
        } else {
            if (positionRadio <= 0) {
                return;
            }
            positionRadio--;
        }

        item = list.get(positionRadio);
        // Storing the position makes the next launch of this screen resume on the new station.
        AppPref.put.lastPosition(positionRadio);
        onPlayRadio();
        // Both paths are stopped before the new one starts. onStopRadio also sets isAllowPressPlay
        // back to true, so the delayed onActionPlay is not blocked.
        stopPlayback();
        onStopRadio();
        // Links containing ".m3u8" go through the HLS service and everything else through
        // PlayerService. Either start is posted 500 ms after the stop requests.
        if (item.getAcf().getLink().contains(".m3u8")) {
            mHandler.postDelayed(() -> startPlayback(), 500);
        } else {
            mHandler.postDelayed(() -> onActionPlay(), 500);
        }
    }

    /**
     * Updates only the title and cover for item and starts no playback. item must be non-null,
     * because the title line reads it before the null check below.
     */
    public void onPlayRadio() {
        textViewRadioTitleDetail.setText(this.item.getTitle() != null && this.item.getTitle().getRendered() != null ?
                this.item.getTitle().getRendered() : "");

        if (item != null && item.getBetter_featured_image() != null &&
                item.getBetter_featured_image().getSource_url() != null &&
                !item.getBetter_featured_image().getSource_url().equals("")) {

            // The image loads into the target field rather than straight into the view, so the
            // bitmap is also kept in mBitmap.
            Picasso
                    .get()
                    .load(item
                            .getBetter_featured_image()
                            .getSource_url())
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(target);
        } else {
            imgCoverDetail.setImageResource(R.drawable.ic_default);
        }
    }

    // Receives the loaded cover image
    private Target target = new Target() {
        // Picasso keeps only a weak reference to a Target, and holding this one in a field keeps
        // these callbacks alive until the load finishes.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mBitmap = bitmap;
            imgCoverDetail.setImageBitmap(bitmap);
        }

        // With a Target, Picasso passes the error and placeholder drawables to these two
        // callbacks. Both are empty, so the view keeps whatever image it showed before.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Maps PlayerService broadcasts to the button icon. STATUS_STOP means showing the stop icon
     * because audio is running, and STATUS_PLAY means showing the play icon.
     */
    private class PlayerBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    // A null action or a missing KEY_INFO extra throws here, and the catch at the
                    // end only prints it.
                    if (action.equals(INTENT_PLAY)) {
                        isAllowPressPlay = true;
                        String info = intent.getStringExtra(KEY_INFO);
                        updateSong(STATUS_STOP, String.format(FORMAT_INFO_STATE, info), "");
                    } else if (action.equals(INTENT_STOP)) {
                        String info = intent.getStringExtra(KEY_INFO);
                        updateSong(STATUS_PLAY, String.format(FORMAT_INFO_STATE, info), "");
                        isAllowPressPlay = true;
                        Intent intentStop = new Intent(mActivity, PlayerService.class);
                        mActivity.stopService(intentStop);
                    } else if (action.equals(INTENT_EXCEPTION)) {
                        String info = intent.getStringExtra(KEY_INFO);

                        updateSong(STATUS_PLAY, String.format(FORMAT_INFO_STATE, info), "");
                        isAllowPressPlay = true;
                        showToast(getString(R.string.title_channel_error));
                        Intent intentStop = new Intent(mActivity, PlayerService.class);
                        mActivity.stopService(intentStop);
                        // After an error, PlayerService is stopped and the same item is retried
                        // through the HLS path, which also sets isPlayerVersionV2 to false.
                        startPlayback();
                    } else if (action.equals(INTENT_UPDATE_SONG)) {
                        String info = intent.getStringExtra(KEY_INFO);

                        // A KEY_INFO equal to the default info text means there is no
                        // track title, so the detail line is cleared. A missing KEY_INFO throws
                        // here, and the catch below logs it.
                        if(info.equals(String.format(getString(R.string.format_info_default), getString(R.string.app_name)))){
                            updateSong(STATUS_STOP, String.format(FORMAT_INFO_STATE, STATUS_PLAY), "");
                        }else{
                            updateSong(STATUS_STOP, String.format(FORMAT_INFO_STATE, STATUS_PLAY), info);
                        }
                    } else if (action.equals(INTENT_BUFFERING)) {
                        String info = intent.getStringExtra(KEY_INFO);
                        // Buffering keeps the stop icon and clears the detail line.
                        updateSong(STATUS_STOP, String.format(FORMAT_INFO_BUFFERING, info), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers on mActivity through the normal context registration, not LocalBroadcastManager,
     * for the five actions handled in PlayerBroadcast.
     */
    public void registerBroadcastReceiver() {
        if (mPlayerBroadcast != null) return;
        mPlayerBroadcast = new PlayerBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_EXCEPTION);
        intentFilter.addAction(INTENT_PLAY);
        intentFilter.addAction(INTENT_STOP);
        intentFilter.addAction(INTENT_BUFFERING);
        intentFilter.addAction(INTENT_UPDATE_SONG);
        mActivity.registerReceiver(mPlayerBroadcast, intentFilter);
    }

    /**
     * Toggles PlayerService playback, and PlayerService.isStartedPlay decides which way it goes.
     * Returns without effect while a previous start is unconfirmed or the device is offline.
     */
    public void onActionPlay() {
        isPlayerVersionV2 = true;
        if (!isAllowPressPlay) {
            return;
        }
        if (!ApplicationUtils.isOnline(mActivity)) {
            showToast("DIALOG_LOSE_CONNECTION");
            return;
        }
        if (!PlayerService.isStartedPlay) {
            isAllowPressPlay = false;
            // The stop icon and mPlayback are set before the service confirms. An INTENT_STOP or
            // INTENT_EXCEPTION broadcast later reverts the icon.
            imgPlayPause.setImageResource(R.drawable.baseline_stop_white_36);

            URL_STREAM = item.getAcf().getLink();
            URL_ROOT_STREAM = item.getAcf().getLink();
            onPlayStream();

            mPlayback = true;
        } else {
            onStopRadio();
        }

        setVisualState();
    }

    /**
     * Starts PlayerService with the current item's URL and name. If TYPE_AUDIO_STREAM is empty, it
     * shows an instruction toast, stops the stream and restores the play icon instead.
     */
    public void onPlayStream() {
        if (StringUtils.isEmptyString(TYPE_AUDIO_STREAM)) {
            showToast("Please enter TYPE_SOURCE_STREAM from IMyRadiosConstants.java." +
                    "Please note that : TYPE_SOURCE_STREAM is only MP3 or AAC");
            onStopStream();
            imgPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_36);
            return;
        }
        Intent intent = new Intent(mActivity, PlayerService.class);
        intent.putExtra(KEY_URL_PLAY, URL_STREAM);
        intent.putExtra(KEY_URL_ROOT_STREAM, URL_ROOT_STREAM);
        intent.putExtra(KEY_STATION_NAME_STREAM,
                item.getTitle() != null && item.getTitle().getRendered() != null ?
                        item.getTitle().getRendered() : "");
        // Type and source are passed as fixed MP3 and ShoutCast values for every station.
        intent.putExtra(KEY_TYPE_STREAM, TYPE_STREAM_MP3);
        intent.putExtra(KEY_SOURCE_STREAM, TYPE_SHOUT_CAST);
        // This is the same default-info string that the INTENT_UPDATE_SONG branch compares against
        // to decide that no track title is known.
        intent.putExtra(KEY_DEFAULT_INFO,
                String.format(getString(R.string.format_info_default),
                        getString(R.string.app_name)));
        mActivity.startService(intent);
    }

    /**
     * Unlike onStopStream, this also re-enables presses and resets the button icon.
     */
    private void onStopRadio() {
        isAllowPressPlay = true;
        mPlayback = false;
        imgPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_36);
        onStopStream();
    }

    /**
     * Stops PlayerService and persists mPlayback as false together with the other saved values.
     */
    public void onStopStream() {
        Intent intent = new Intent(mActivity, PlayerService.class);
        mActivity.stopService(intent);
        mPlayback = false;
        saveAppState(mActivity);
    }

    public void updateSong(final String buttonPLay, final String info, final String detail) {
        // Posted through mHandler, so the icon and detail change after anything already queued on
        // it.
        mHandler.post(() -> {
            if (buttonPLay.equals(STATUS_STOP)) {
                imgPlayPause.setImageResource(R.drawable.baseline_stop_white_36);
            } else {
                imgPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_36);
            }

            textViewRadioDetailDetail.setText(detail);
        });
    }

    /**
     * Stores the station, selection ID, playback flag and position, with item and list serialized
     * to JSON by Gson because they are not stored as parcelables here.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("instanceStation", mStation);
        savedInstanceState.putInt("instanceStationID", mStationID);
        savedInstanceState.putBoolean("instancePlayback", mPlayback);
        Gson gson = new Gson();
        String json = gson.toJson(item);
        savedInstanceState.putString("instanceItem", json);
        savedInstanceState.putInt("instancePosition", positionRadio);

        gson = new Gson();
        json = gson.toJson(list);
        savedInstanceState.putString("instanceList", json);
    }

    /**
     * Start to play
     */
    private void startPlayback() {

        // Start streams
        isPlayerVersionV2 = false;
        // Starts the HLS path and leaves the play button routed to handlePlaybackButtonClick from
        // now on.
        showAds();
        try {
            File testFile = new File("");

            // Allow network access on the main thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // The permit-all policy applies to the calling thread and stays in force after this
            // method returns.
            StrictMode.setThreadPolicy(policy);


            mStation = new Station(testFile);
            mStreamUri = item.getAcf().getLink();
            mStation.setStreamUri(Uri.parse(mStreamUri));
            mStationName = item.getTitle() != null && item.getTitle().getRendered() != null ?
                    item.getTitle().getRendered() : "";
            mStation.setStationName(mStationName);
            mStation.setStationImageFile(testFile);
            mStation.setStationPlaylistFile(testFile);
            mStation.setPlaybackState(true);
            // A station without a featured image has no image url; the notification then uses the
            // stored or default icon.
            mStation.setmStationImageUrl(item.getBetter_featured_image() != null ? item.getBetter_featured_image().getSource_url() : null);
            // mPlayback and mStationLoading are set before the service answers, so
            // changeVisualState spins clockwise and setVisualState then shows the loading text.
            mPlayback = true;
            mStation.setPlaybackState(true);
            mStationLoading = true;

            changeVisualState(mActivity);

            Logg.d("1 mStation:= " + mStation.getmStationImageUrl());
            // start playback service
            final Intent intentPlay = new Intent(mActivity, PlayerServiceHLS.class);
            intentPlay.setAction("org.y20k.transistor.action.PLAY");
            intentPlay.putExtra("STATION", mStation);
            // mStationID is the selection read by loadAppState. The playback-state handler later
            // compares the STATION_ID it receives with it.
            intentPlay.putExtra("STATION_ID", mStationID);

            mActivity.startService(intentPlay);
            Logg.d("Starting player service.");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stop playback
     */
    private void stopPlayback() {

        // The Station object survives so that a later start can reuse it. Clearing
        // mStationMetadata stops stale track text from reappearing on the next start.
        if (mStation != null) {
            mStation.setPlaybackState(false);
        }
        mPlayback = false;
        mStationMetadata = null;
        changeVisualState(mActivity);

        // stop playback service
        final Intent intentStop = new Intent(mActivity, PlayerServiceHLS.class);
        intentStop.setAction("org.y20k.transistor.action.STOP");
        // The stop is sent as an intent action through startService, not stopService.
        mActivity.startService(intentStop);
        Logg.d("Stopping player service.");

    }

    /**
     * Once mStation exists, the condition comes down to mPlayback together with the station's own
     * state. For example, a fresh screen with saved mPlayback true builds a Station marked true
     * and stops, while mPlayback false starts playback.
     */
    private void handlePlaybackButtonClick() {
        if (mStation == null) {
            mStation = new Station(new File(""));
            mStation.setPlaybackState(mPlayback);
        }

        if (mPlayback && (mStation == null || mStation.getPlaybackState())) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Runs a slow clockwise spin when starting and a fast counterclockwise spin when stopping. The
     * icon is set only when the animation ends, through setVisualState.
     */
    private void changeVisualState(Context context) {
        // play/pause button
        Animation buttonAnimation;
        if (mPlayback) {
            buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise_slow);
        } else {
            buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_counterclockwise_fast);
        }
        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisualState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imgPlayPause.startAnimation(buttonAnimation);
    }

    private void setVisualState() {
        if (mPlayback) {
            imgPlayPause.setImageResource(R.drawable.baseline_stop_white_36);
            // The loading text is shown only until case 2 of handlePlaybackStateChanges clears
            // mStationLoading and writes the metadata or station name.
            if (mStationLoading) {
                textViewRadioDetailDetail.setText(R.string.descr_station_stream_loading);
            }

            textViewRadioDetailDetail.setVisibility(View.VISIBLE);
            textViewRadioDetailDetail.setSelected(true);
        } else {
            imgPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_36);
            // When stopped, the detail line is hidden rather than cleared, so its old text returns
            // on the next start.
            textViewRadioDetailDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Missing keys fall back to -1 for both playing IDs, 0 for the selected ID, null metadata and
     * false for every flag.
     */
    private void loadAppState(Context context) {
        // get shared Preferences
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        mStationIDCurrent = settings.getInt("prefStationIDCurrentlyPlaying", -1);
        mStationIDLast = settings.getInt("prefStationIDLast", -1);
        mStationID = settings.getInt("prefStationIDSelected", 0);
        mStationMetadata = settings.getString("prefStationMetadata", null);
        mPlayback = settings.getBoolean("prefPlayback", false);
        mStationLoading = settings.getBoolean("prefStationLoading", false);
        mSleepTimerRunning = settings.getBoolean("prefTimerRunning", false);
        Logg.d("Loading state (" + mStationIDCurrent + " / " + mStationIDLast + " / " + mPlayback + " / " + mStationLoading + " / " + mStationMetadata + " / " + mSleepTimerRunning + ")");
    }

    /**
     * Creates and registers four LocalBroadcastManager receivers for HLS-service events. They stay
     * registered until unregisterBroadcastReceivers runs in onDestroy.
     */
    private void initializeBroadcastReceivers() {
        // playback state changed receiver
        mPlaybackStateChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("PLAYBACK_STATE_CHANGE")) {
                    handlePlaybackStateChanges(intent);
                }
            }
        };
        IntentFilter playbackStateChangedIntentFilter = new IntentFilter("org.y20k.transistor.action.PLAYBACK_STATE_CHANGED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlaybackStateChangedReceiver, playbackStateChangedIntentFilter);

        // collection changed receiver
        mCollectionChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.hasExtra("COLLECTION_CHANGE")) {
                    handleCollectionChanges(intent);
                }
            }
        };
        IntentFilter collectionChangedIntentFilter = new IntentFilter("org.y20k.transistor.action.COLLECTION_CHANGED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mCollectionChangedReceiver, collectionChangedIntentFilter);


        // metadata changed receiver
        mMetadataChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Track metadata is shown only while playback is on; broadcasts arriving after a
                // stop are ignored.
                if (mPlayback && intent.hasExtra("METADATA")) {
                    mStationMetadata = intent.getStringExtra("METADATA");
                    textViewRadioDetailDetail.setText(mStationMetadata);
                    textViewRadioDetailDetail.setSelected(true);
                }
            }
        };
        IntentFilter metadataChangedIntentFilter = new IntentFilter("org.y20k.transistor.action.METADATA_CHANGED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mMetadataChangedReceiver, metadataChangedIntentFilter);

        // timer started receiver
        mSleepTimerStartedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing TIMER_REMAINING defaults to 0 and counts as the timer ending. For
                // example, 90000 ms shows as 01:30 after the prefix.
                long millisToFinish = intent.getLongExtra("TIMER_REMAINING", 0);
                if (millisToFinish > 0 && textViewRadioDetailDetail != null) {
                    textViewRadioDetailTime.setText(mSleepTimerNotificationMessage + getReadableTime(millisToFinish));
                    textViewRadioDetailDetail.setVisibility(View.GONE);
                } else if (textViewRadioDetailDetail != null) {
                    textViewRadioDetailTime.setVisibility(View.GONE);
                    textViewRadioDetailDetail.setVisibility(View.VISIBLE);
                    // When the timer ends, playback and timer are marked off and saved, so the
                    // next loadAppState starts from a stopped state.
                    mPlayback = false;
                    mSleepTimerRunning = false;
                    saveAppState(mActivity);
                }
            }
        };
        IntentFilter timerStartedIntentFilter = new IntentFilter("org.y20k.transistor.action.TIMER_RUNNING");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mSleepTimerStartedReceiver, timerStartedIntentFilter);
    }

    private void unregisterBroadcastReceivers() {
        // unregister receivers
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlaybackStateChangedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mCollectionChangedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMetadataChangedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mSleepTimerStartedReceiver);
    }

    /**
     * Codes 1, 2 and 3 mean loading, started and stopped, as the log lines show. Each case acts
     * only when the broadcast's stream URI equals the one in mStation and the screen is visible.
     */
    private void handlePlaybackStateChanges(Intent intent) {
        Station station = intent.getParcelableExtra("STATION");
        int which_playback = intent.getIntExtra("PLAYBACK_STATE_CHANGE", 1);

        switch (which_playback) {
            case 1:
                Logg.d("PLAYBACK:= PLAYBACK_LOADING_STATION");
                // Loading is taken over only while not already playing. It turns playback on and
                // moves the current station ID into the last one.
                if (mStation != null && mStation.getStreamUri()!= null && mVisibility && !mPlayback && mStation.getStreamUri().equals(station.getStreamUri())) {
                    mPlayback = true;
                    mStation.setPlaybackState(true);
                    changeVisualState(mActivity);
                    // save app state
                    mStationIDLast = mStationIDCurrent;
                    mStationIDCurrent = mStationID;

                }
                break;
            case 2:
                Logg.d("PLAYBACK:= PLAYBACK_STARTED");
                if (mStation != null && mStation.getStreamUri()!= null && mVisibility && mPlayback && mStation.getStreamUri().equals(station.getStreamUri())) {
                    // On start, saved state is reloaded and the loading flag cleared, then the
                    // detail line shows the metadata if any, otherwise the station name.
                    loadAppState(mActivity);
                    mStationLoading = false;
                    if (mStationMetadata != null) {
                        textViewRadioDetailDetail.setText(mStationMetadata);
                    } else {
                        textViewRadioDetailDetail.setText(mStationName);
                    }
                    textViewRadioDetailDetail.setSelected(true);
                }
                break;
            case 3:
                Logg.d("PLAYBACK:= PLAYBACK_STOPPED");
                if (mStation != null && mStation.getStreamUri()!= null && mVisibility
                        && mPlayback) {
                    if (mStation != null && mStation.getStreamUri().equals(station.getStreamUri())) {
                        mPlayback = false;
                        // The icon animates back only when the STATION_ID extra matches the
                        // selected mStationID; otherwise just mPlayback is cleared.
                        if (intent.hasExtra("STATION_ID") && mStationID == intent.getIntExtra("STATION_ID", -1)) {
                            mStation.setPlaybackState(false);
                            changeVisualState(mActivity);
                        }
                    }
                }
                // Any stop broadcast also ends a running sleep timer, whether or not it matched
                // this station.
                if (mSleepTimerRunning && mSleepTimerService != null) {
                    stopSleepTimer();
                }
                break;
        }
    }

    /**
     * Code 1 is ignored. Code 2 shows a renamed station and refreshes the notification while
     * playing. Code 3 dismisses the HLS service if playing and opens MainActivity if visible.
     */
    private void handleCollectionChanges(Intent intent) {
        int collection_event = intent.getIntExtra("COLLECTION_CHANGE", 1);

        switch (collection_event) {
            case 1:
                break;
            case 2:
                if (intent.hasExtra("STATION_NEW_NAME") && intent.hasExtra("STATION") && intent.hasExtra("STATION_ID")) {

                    Station station = intent.getParcelableExtra("STATION");
                    int station_id = intent.getIntExtra("STATION_ID", 0);
                    textViewRadioDetailDetail.setText(station.getStationName());

                    if (mPlayback) {
                        // update playback notification
                        NotificationHelper.update(station, station_id, null, null);
                    }
                }
                break;
            case 3:
                if (mPlayback) {
                    // stop player service and activity after a remote station was loaded
                    Intent playerService = new Intent(mActivity, PlayerServiceHLS.class);
                    playerService.setAction("org.y20k.transistor.action.DISMISS");
                    mActivity.startService(playerService);
                    Logg.d("Stopping player service.");
                }
                if (mVisibility) {
                    startActivity(new Intent(mActivity, MainActivity.class));
                }
                break;
        }
    }

    /**
     * State is reloaded first so the decision uses the saved flags. Both branches only start the
     * timer while playing, so with mPlayback false nothing happens even if a timer is running.
     */
    public void handleMenuSleepTimerClick(Long valueTime) {
        loadAppState(mActivity);

        long millis = valueTime;
        // only act while playback is active or a sleep timer is running
        if (mPlayback || mSleepTimerRunning) {
            if (mPlayback && !mSleepTimerRunning) {
                // start the sleep timer
                startSleepTimer(millis);
            } else if (mPlayback) {
                // restart the running sleep timer
                startSleepTimer(millis);
            }
        }
    }

    /**
     * Starts or restarts the countdown with millis, shows it in the time line and marks the timer
     * as running. The flag is not saved here; stopTime and the time receiver save state.
     */
    private void startSleepTimer(long millis) {
        if (mSleepTimerService == null) {
            mSleepTimerService = new SleepTimerService();
        }
        mSleepTimerService.startActionStart(mActivity, millis);
        showSleepTimerNotification(millis);
        mSleepTimerRunning = true;
        Logg.d("Starting timer service and notification.");
    }

    /**
     * Used when a stop broadcast arrives. It matches stopTime but does not write the state to
     * SharedPreferences.
     */
    private void stopSleepTimer() {
        if (mSleepTimerService != null) {
            mSleepTimerService.startActionStop(mActivity);
        }
        if (textViewRadioDetailTime != null) {

            textViewRadioDetailTime.setVisibility(View.GONE);
            textViewRadioDetailDetail.setVisibility(View.VISIBLE);
        }
        mSleepTimerRunning = false;
        Logg.d("Stopping timer service and notification.");
    }

    /**
     * A positive millis appends the formatted time. Zero or less, such as the -1 from onResume,
     * shows only the prefix and waits for the next TIMER_RUNNING update.
     */
    private void showSleepTimerNotification(long millis) {
        // get notification message
        String stopwatchNotificationActive;
        if (millis > 0) {
            stopwatchNotificationActive = mSleepTimerNotificationMessage + getReadableTime(millis);
        } else {
            stopwatchNotificationActive = mSleepTimerNotificationMessage;
        }
        textViewRadioDetailTime.setText(stopwatchNotificationActive);
        textViewRadioDetailTime.setVisibility(View.VISIBLE);
        textViewRadioDetailDetail.setVisibility(View.GONE);
    }

    /**
     * Called from the time menu before every new timer and on cancel. It stops the service
     * countdown, restores the detail line and saves the state with the timer off.
     */
    public void stopTime() {
        if (mSleepTimerService != null) {
            mSleepTimerService.startActionStop(mActivity);
        }
        if (textViewRadioDetailTime != null) {

            textViewRadioDetailTime.setVisibility(View.GONE);
            textViewRadioDetailDetail.setVisibility(View.VISIBLE);
        }
        mSleepTimerRunning = false;
        saveAppState(mActivity);
        Logg.d("Sleep timer cancelled.");
    }

    private String getReadableTime(long millis) {
        // Whole minutes, then leftover seconds, each padded to two digits and followed by a fixed
        // unit suffix. 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05"; minutes
        // are not capped, so 3900000 ms gives "65:00".
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))) + " นาที";
    }

    /**
     * Writes only the two playing IDs and the playback and timer flags. The selected ID, metadata
     * and loading flag keep whatever was stored before, and apply() writes in the background.
     */
    private void saveAppState(Context context) {
        // get editor for shared preferences and storage uri
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // add  state values to editor and apply changes
        editor.putInt("prefStationIDCurrentlyPlaying", mStationIDCurrent);
        editor.putInt("prefStationIDLast", mStationIDLast);
        editor.putBoolean("prefPlayback", mPlayback);
        editor.putBoolean("prefTimerRunning", mSleepTimerRunning);
        editor.apply();
        Logg.d("Saving state (" + mStationIDCurrent + " / " + mStationIDLast + " / " + mPlayback + ")");
    }

    private void showNativeAd() {
    }

    private class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only a ringing call closes the screen; off-hook and idle states are ignored.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                finish();
            }
        }
    }

}
