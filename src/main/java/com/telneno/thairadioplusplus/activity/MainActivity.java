/*
 * Runs the radio app's main screen. A category request builds a tabbed pager of station lists. A
 * chosen station is shown in a sliding player panel and played either by PlayerService or, for
 * links containing .m3u8, by PlayerServiceHLS. setRadio is the main entry point: it may first show
 * an interstitial, then saves the list and position, fills the panel and detail list, stops both
 * players and starts the matching one. Shared fields such as item, list, positionRadio, mPlayback
 * and isPlayerVersionV2 are persisted partly to SharedPreferences and AppPref and updated from
 * service broadcasts, while two countdown timers rotate the info line and space out ads.
 */
package com.telneno.thairadioplusplus.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.AppSetting;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.appbase.customlayout.DebouncedOnClickListener;
import com.telneno.appbase.okhttp.HttpParams;
import com.telneno.appbase.okhttp.HttpRequest;
import com.telneno.appbase.okhttp.ResponseListener;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.adapter.DetailListAdapter;
import com.telneno.thairadioplusplus.adapter.pager.MainPagerAdapter;
import com.telneno.thairadioplusplus.dialog.DialogUtils;
import com.telneno.thairadioplusplus.fragment.ListFragment;
import com.telneno.thairadioplusplus.fragment.ListSearchFragment;
import com.telneno.thairadioplusplus.listener.CallBackDialog;
import com.telneno.thairadioplusplus.model.CategoryModel;
import com.telneno.thairadioplusplus.model.DetailModel;
import com.telneno.thairadioplusplus.model.ListModel;
import com.telneno.thairadioplusplus.model.NewsModel;
import com.telneno.thairadioplusplus.model.NoticeModel;
import com.telneno.thairadioplusplus.model.RecAppModel;
import com.telneno.thairadioplusplus.model.url.UrlModel;
import com.telneno.thairadioplusplus.radio.PlayerServiceHLS;
import com.telneno.thairadioplusplus.radio.SleepTimerService;
import com.telneno.thairadioplusplus.radio.Station;
import com.telneno.thairadioplusplus.radiobuy.setting.SettingManager;
import com.telneno.thairadioplusplus.radiobuy.stream.IMyRadiosConstants;
import com.telneno.thairadioplusplus.radiobuy.stream.IStreamConstants;
import com.telneno.thairadioplusplus.radiobuy.stream.PlayerService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kobakei.ratethisapp.RateThisApp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wang.avi.AVLoadingIndicatorView;
import com.ypyproductions.net.task.IDBConstantURL;
import com.ypyproductions.utils.ApplicationUtils;
import com.ypyproductions.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;

/**
 * Implementing the three constant interfaces brings their keys, intent actions and status strings
 * into scope unqualified, such as INTENT_PLAY, KEY_URL_PLAY, STATUS_STOP and TYPE_AUDIO_STREAM
 * used below.
 */
public class MainActivity extends BaseAppCompatActivity implements IStreamConstants, IDBConstantURL, IMyRadiosConstants {

    public static final String KEY_DATA = "key_data";
    public static final String KEY_NAME = "key_name";
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.vpMain)
    ViewPager vpMain;
    /**
     * Set by the first back press that reaches the exit branch of onBackPressed and cleared by a
     * runnable posted 2000 ms later, so only a second press within those two seconds finishes the
     * activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Marquee title taken from the first category returned by the server, falling back to the app
     * name when that field is null or empty; onSetPager writes it into the toolbar title.
     */
    private String textApi = "";

    /**
     * Built anew in onSetPager on every category response; setSelectList and the page listener use
     * it to reach the live ListFragment for a page, so they assume onSetPager has already run.
     */
    private MainPagerAdapter adapter;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingLayout;
    @BindView(R.id.dragView)
    LinearLayout dragView;
    @BindView(R.id.text_view_radio_detail)
    TextView textViewRadioDetail;
    @BindView(R.id.text_view_radio_frequency)
    TextView textViewRadioFrequency;
    @BindView(R.id.text_view_radio_detailFrequency)
    TextView textViewRadioDetailFrequency;
    @BindView(R.id.text_view_radio_time)
    TextView textViewRadioTime;
    @BindView(R.id.text_view_radio_detailTime)
    TextView textViewRadioDetailTime;
    @BindView(R.id.text_view_radio_detailDetail)
    TextView textViewRadioDetailDetail;
    @BindView(R.id.imgNext)
    ImageView imgNext;
    @BindView(R.id.imgPrev)
    ImageView imgPrev;
    @BindView(R.id.imgPlayPause)
    ImageView imgPlayPause;
    @BindView(R.id.imgCover)
    ImageView imgCover;
    @BindView(R.id.imgCoverDetail)
    ImageView imgCoverDetail;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.imgControlMedia)
    ImageView imgControlMedia;
    /**
     * Chooses which player the play buttons drive: true sends taps to onActionPlay and
     * PlayerService, false to handlePlaybackButtonClick and PlayerServiceHLS. onActionPlay sets it
     * true and startPlayback sets it false, so the buttons follow whichever player last started.
     */
    private boolean isPlayerVersionV2 = true;
    /**
     * Blocks repeated play taps while a PlayerService start is pending: onActionPlay clears it
     * before starting, and it is set again by onStopRadio and by the PLAY, STOP and EXCEPTION
     * broadcasts handled in PlayerBroadcast.
     */
    private boolean isAllowPressPlay = true;
    /**
     * Adapter for the detail list inside the expanded panel; it receives the current station from
     * initDetail and the news and recommended-app lists from the HTTP callbacks, which are started
     * only after it is created.
     */
    private DetailListAdapter adapterDetail;
    @BindView(R.id.content_play)
    LinearLayout contentPlay;
    @BindView(R.id.tvBadge)
    TextView tvBadge;
    @BindView(R.id.text_view_radio_title)
    TextView textViewRadioTitle;
    @BindView(R.id.text_view_radio_titleDetail)
    TextView textViewRadioTitleDetail;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.player_playback_indicator)
    ImageView mPlaybackIndicator;
    /**
     * State of the HLS path: mStation is the station last handed to PlayerServiceHLS, and its
     * stream URI is what handlePlaybackStateChanges compares against each broadcast to ignore
     * events about other stations.
     */
    private Station mStation;
    private String mStreamUri;
    private String mStationName;
    private String mStationMetadata;
    private SleepTimerService mSleepTimerService;
    /**
     * Local receivers for playback state, metadata and sleep-timer broadcasts; they are registered
     * in initializeBroadcastReceivers during onCreateBase and removed together in onDestroy.
     */
    private BroadcastReceiver mPlaybackStateChangedReceiver, mCollectionChangedReceiver, mMetadataChangedReceiver, mSleepTimerStartedReceiver;
    /**
     * Station ids restored by loadAppState from the default SharedPreferences; mStationID is sent
     * to PlayerServiceHLS with each PLAY request and compared with STATION_ID on stop events, and
     * a loading event shifts the current id into mStationIDLast.
     */
    private int mStationIDLast, mStationID, mStationIDCurrent;
    /**
     * mPlayback is the activity's view of whether audio should be playing and drives
     * setVisualState; onResume overwrites it from preferences. mVisibility, set in onResume, gates
     * handlePlaybackStateChanges, and mSleepTimerRunning decides whether the rotation timer shows
     * the sleep-timer line.
     */
    private boolean mPlayback, mStationLoading, mSleepTimerRunning, mVisibility;
    private String mSleepTimerNotificationMessage;
    /**
     * Index of item inside list; setRadioPosition keeps it between 0 and list.size() - 1, and
     * AppPref stores it so the same station can be restored on the next launch.
     */
    private int positionRadio;
    /**
     * Station list the player steps through with next and previous: restored from AppPref one
     * second after start, replaced by setRadio, and null until one of those happens.
     */
    ArrayList<ListModel> list;
    /**
     * Single-shot timer that rotates the panel's info line and restarts itself from onFinish while
     * playback runs.
     */
    protected CountDownTimer gCountDownTimer;
    /**
     * Cooldown timer for interstitials; when it finishes, isShowAds becomes true again.
     */
    protected CountDownTimer gCountDownTimerAds;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Search results fragment placed in the container; afterTextChanged looks it up again by
     * container id before each query.
     */
    ListSearchFragment fragment;
    ArrayList<ListModel> listSearch;
    /**
     * Receiver for PlayerService broadcasts, registered on the activity context; a non-null value
     * means it is registered, which makes registerBroadcastReceiver a no-op on later onResume
     * calls.
     */
    private PlayerBroadcast mPlayerBroadcast;

    /**
     * Toggles the PlayerService stream. The flag is set before the press guard, so even an ignored
     * tap routes later button presses here. When the service reports no playback, the icons switch
     * to stop at once and the current station link is started; otherwise the stream is stopped.
     * Being offline shows a toast and changes nothing else.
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
            imgPlayPause.setImageResource(R.drawable.baseline_stop_white_36);
            imgControlMedia.setImageResource(R.drawable.baseline_stop_white_36);
            // Both URL fields take the same station link; onPlayStream reads them into the service
            // intent, so they must be set before it runs.
            URL_STREAM = item.getAcf().getLink();
            URL_ROOT_STREAM = item.getAcf().getLink();
            onPlayStream();

        } else {
            onStopRadio();
        }
        // onPlayStream sets mPlayback true and onStopRadio sets it false, so this redraws icons,
        // spinner and detail lines for whichever state was just entered.
        setVisualState();
    }

    /**
     * Resets to a playable state: presses are allowed again, mPlayback is cleared and both icons
     * show play before PlayerService is stopped and the state saved.
     */
    private void onStopRadio() {
        isAllowPressPlay = true;
        mPlayback = false;
        imgPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_36);
        imgControlMedia.setImageResource(R.drawable.baseline_play_arrow_white_36);
        onStopStream();
    }

    /**
     * Stream addresses handed to PlayerService; both hold the current station link once
     * onActionPlay starts a stream, and are empty before that.
     */
    private String URL_STREAM = "";
    private String URL_ROOT_STREAM = "";

    /**
     * Registers PlayerBroadcast once for the five player actions; the null check keeps the
     * repeated call from onResume from adding a second instance. It is unregistered only in
     * onDestroy.
     */
    public void registerBroadcastReceiver() {
        if (mPlayerBroadcast != null)
            return;
        mPlayerBroadcast = new PlayerBroadcast();
        IntentFilter in = new IntentFilter();
        in.addAction(INTENT_EXCEPTION);
        in.addAction(INTENT_PLAY);
        in.addAction(INTENT_STOP);
        in.addAction(INTENT_BUFFERING);
        in.addAction(INTENT_UPDATE_SONG);
        mActivity.registerReceiver(mPlayerBroadcast, in);

    }

    /**
     * Starts PlayerService with the stream URLs, the station title (empty when missing), the logo
     * URL (null without a featured image) and a default info line built from format_info_default
     * and the app name, always as MP3 from a SHOUTcast-type source. mPlayback is set and persisted
     * right after the start request, before the service confirms anything.
     */
    public void onPlayStream() {

        if (!StringUtils.isEmptyString(TYPE_AUDIO_STREAM)) {
            Intent intent = new Intent(mActivity, PlayerService.class);
            intent.putExtra(KEY_URL_PLAY, URL_STREAM);
            intent.putExtra(KEY_URL_ROOT_STREAM, URL_ROOT_STREAM);
            intent.putExtra(KEY_STATION_NAME_STREAM,
                    item.getTitle() != null && item.getTitle().getRendered() != null ? item.getTitle().getRendered() : "");
            intent.putExtra(KEY_STATION_LOGO_STREAM,
                    item.getBetter_featured_image() != null ? item.getBetter_featured_image().getSource_url() : null);
            intent.putExtra(KEY_TYPE_STREAM, TYPE_STREAM_MP3);
            intent.putExtra(KEY_SOURCE_STREAM, TYPE_SHOUT_CAST);
            intent.putExtra(KEY_DEFAULT_INFO,
                    String.format(getString(R.string.format_info_default), getString(R.string.app_name)));
            mActivity.startService(intent);
            mPlayback = true;
            saveAppState(mActivity);
        } else {
            // With an empty TYPE_AUDIO_STREAM nothing is started: any running stream is stopped
            // and both buttons show play again.
            showToast("Please enter TYPE_SOURCE_STREAM from IMyRadiosConstants.java.Please note that : TYPE_SOURCE_STREAM is only MP3 or AAC");
            onStopStream();
            imgPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_36);
            imgControlMedia.setImageResource(R.drawable.baseline_play_arrow_white_36);
        }
    }

    /**
     * Stops PlayerService and records mPlayback as false in preferences, so the next onResume
     * reads a stopped state.
     */
    public void onStopStream() {
        Intent intent = new Intent(mActivity, PlayerService.class);
        mActivity.stopService(intent);
        mPlayback = false;
        saveAppState(mActivity);
    }

    /**
     * Redraws both play buttons and both marquee lines through mHandler. The state argument names
     * the button's action: STATUS_STOP means audio is playing, so the stop icon shows, and any
     * other state shows play. Passing an empty text blanks both lines.
     */
    public void updateSong(final String state, final String info, final String text) {
        mHandler.post(() -> {
            if (state.equals(STATUS_STOP)) {
                imgPlayPause.setImageResource(R.drawable.baseline_stop_white_36);
                imgControlMedia.setImageResource(R.drawable.baseline_stop_white_36);
            } else {
                imgPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_36);
                imgControlMedia.setImageResource(R.drawable.baseline_play_arrow_white_36);
            }
            textViewRadioDetail.setText(text);
            textViewRadioDetailDetail.setText(text);
        });
    }

    @Override
    protected void setFontTypeFace() {
    }

    @Override
    protected void onCreateBase(Bundle savedInstanceState) {

        // The rating prompt and the online flag are handled before any UI work, so they run on
        // every creation of the screen.
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);
        SettingManager.setOnline(this, true);
        // initRadio registers the local receivers and schedules the one-second restore of the last
        // station; it runs before the ad request so the restored list exists for the ad callbacks
        // below.
        initRadio();
        // Requests one interstitial at start. onSuccess fires when a shown ad is dismissed;
        // setRadio stored the chosen list and position before showing it, so this call replays
        // that selection. On the replay isShowAds is already false and the ad reference was
        // cleared when shown, so setRadio skips the ad branch and plays the station, and the panel
        // is expanded a second later.
        requestNewInterstitial(new CallBackAds() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                setRadio(list, positionRadio);
                mHandler.postDelayed(() -> slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED), 1000);
            }

            @Override
            public void onFailed() {
                super.onFailed();
                // No station is chosen yet when the ad fails before the saved list is loaded.
                if (list != null) {
                    setRadio(list, positionRadio);
                }

            }
        });
        //Rec Layout
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // Rows have a fixed layout size, so the RecyclerView can skip measuring itself again when
        // its content changes.
        rvList.setLayoutManager(manager);
        rvList.setHasFixedSize(true);
        // The panel stays hidden and the floating control invisible until a station is shown;
        // setRadio expands the panel and setVisualState makes the control visible.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        imgControlMedia.setVisibility(View.GONE);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            // The compact play bar is visible only while the panel is collapsed. Only a collapse
            // that follows dragging also asks for an interstitial, which onShowAds shows subject
            // to its cooldown.
            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    onShowAds();
                    contentPlay.setVisibility(View.VISIBLE);
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    contentPlay.setVisibility(View.VISIBLE);
                } else {
                    contentPlay.setVisibility(View.GONE);
                }
            }
        });

        setToolbarShowHome();
        setToolbarTitleWithOutIcon(getString(R.string.app_name));
        setVisibleRightBottom(View.VISIBLE, R.drawable.ic_arrow_down);
        // Starts the category request; the pager, tabs and search watcher are built only when its
        // response arrives in onSetPager.
        loadData();

        // Back hides the search bar, while the clear button only empties the text, which the
        // search watcher then turns into a cleared result list.
        imgBackSearch.setOnClickListener(v -> onClearSearch());
        imgClearSearch.setOnClickListener(view -> edtSearch.setText(""));
        // The notice check is deferred by one second; loadDataNotice shows its dialog only for a
        // notice it has not stored before.
        mHandler.postDelayed(() -> loadDataNotice(), 1000);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup returns a string id: time opens the sleep-timer dialog, lockscreen
                // flips the stored preference, feedback and recapp open store pages, and
                // inapppurchase has no action.
                showPopupType(new CallBackDialog() {
                    @Override
                    public void onAccept(String id) {
                        super.onAccept(id);
                        switch (id) {
                            case "time":
                                // The dialog returns an empty id to cancel the timer, or a
                                // duration in milliseconds that startSleepTimer hands to the timer
                                // service. Any running timer is stopped first so the new duration
                                // replaces it; a non-numeric id would throw from Long.valueOf.
                                DialogUtils.getTimeDialog(mActivity, new CallBackDialog() {
                                    @Override
                                    public void onAccept(String id) {
                                        super.onAccept(id);
                                        if (id.equals("")) {
                                            stopTime();
                                        } else {
                                            stopTime();
                                            handleMenuSleepTimerClick(Long.valueOf(id));
                                        }
                                    }

                                    @Override
                                    public void onCancel(String id) {
                                        super.onCancel(id);
                                    }
                                });
                                break;
                            case "lockscreen":
                                // Toast and analytics describe the new state, chosen from the
                                // value before the flip: if the lock screen was on, the off
                                // message and event are sent, then the stored flag is inverted.
                                if (AppPref.get.isShowLockScreen()) {
                                    showToast("ปิด LockScreen");
                                    AppSetting.sendAnalyticsEvent(getString(R.string.user_behavior),
                                            getString(R.string.user_lockscreen),
                                            getString(R.string.user_lockscreen_off));
                                } else {
                                    showToast("เปิด LockScreen");
                                    AppSetting.sendAnalyticsEvent(getString(R.string.user_behavior),
                                            getString(R.string.user_lockscreen),
                                            getString(R.string.user_lockscreen_on));
                                }
                                AppPref.put.isShowLockScreen(!AppPref.get.isShowLockScreen());
                                break;
                            case "feedback":
                                // Tries the store app through the market scheme and falls back to
                                // the web page when no activity handles it, which startActivity
                                // reports with ActivityNotFoundException.
                                final String appPackageName = mActivity.getPackageName();
                                try {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                break;
                            // Same market-then-web fallback, pointed at the publisher's listing
                            // instead of this app.
                            case "recapp":
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=0000000000000000000&hl=th")));
                                }
                                break;
                            case "inapppurchase":
                                break;
                        }
                    }
                });

            }
        });
        // The detail adapter is created before the rec-app and news requests start and before
        // initRadio's one-second restore fills it, so every feeder finds it set.
        adapterDetail = new DetailListAdapter(mActivity);
        rvList.setAdapter(adapterDetail);
        loadDataRecApp();
        loadDataNews();
        // The search fragment is added once; its container stays hidden until the search icon is
        // tapped.
        replaceFragment(R.id.container, fragment = ListSearchFragment.newInstance(), false);
        // Shows the search bar and results container and moves keyboard focus into the text field.
        imgSearch.setOnClickListener(view -> {
            contentSearch.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            edtSearch.setFocusable(true);
            edtSearch.setFocusableInTouchMode(true);
            edtSearch.requestFocus();
        });

        // A non-empty id extra in the launch intent loads and plays that single station, one
        // second after creation.
        mHandler.postDelayed(() -> {
            if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals(""))
                onLoadOneRadio(getIntent().getStringExtra("id"));
        }, 1000);
    }

    /**
     * Once onSetPager has installed the search watcher, emptying the text first clears the old
     * results; then both search views are hidden.
     */
    private void onClearSearch() {
        edtSearch.setText("");
        contentSearch.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    /**
     * Prepares playback state at creation. If PlayerService already reports playback, the buttons
     * show stop at once. One second later the last list and position are read from AppPref; the
     * saved station is shown in the panel and detail list without starting audio, and the next,
     * previous and play buttons get listeners. With no saved list these buttons stay unwired until
     * setRadio runs.
     */
    private void initRadio() {
        if (PlayerService.isStartedPlay) {
            mPlayback = true;
            updateSong(STATUS_STOP, String.format(FORMAT_INFO_STATE, STATUS_PLAY), "");
        } else {
            mPlayback = false;
        }
        initializeBroadcastReceivers();
        mSleepTimerNotificationMessage = "ตั้งเวลาปิด จะปิดในเวลา ";
        mSleepTimerService = new SleepTimerService();

        mHandler.postDelayed(() -> {
            list = AppPref.get.lastList();
            if (list != null && list.size() > 0) {
                positionRadio = AppPref.get.lastPosition();
                // The stored position is used as is; it indexes the stored list, so both must have
                // been saved together, as setRadio does.
                item = list.get(positionRadio);
                if (item != null) {
                    onPlayRadio();
                    initDetail();
                }
                // Next and previous step through the list, with bounds checks in setRadioPosition;
                // the play buttons follow isPlayerVersionV2 to the player that last started.
                imgNext.setOnClickListener(new DebouncedOnClickListener(0) {
                    @Override
                    public void onDebouncedClick(View v) {
                        setRadioPosition(true);
                    }
                });
                imgPrev.setOnClickListener(new DebouncedOnClickListener(0) {
                    @Override
                    public void onDebouncedClick(View v) {
                        setRadioPosition(false);
                    }
                });
                imgPlayPause.setOnClickListener(view -> {
                    if (isPlayerVersionV2) {
                        onActionPlay();
                    } else {
                        handlePlaybackButtonClick();
                    }
                });
                imgControlMedia.setOnClickListener(view -> {
                    if (isPlayerVersionV2) {
                        onActionPlay();
                    } else {
                        handlePlaybackButtonClick();
                    }
                });
            }
        }, 1000);
    }

    /**
     * Fetches the category list with caching enabled. A cached copy, when the client delivers one,
     * and a 200 response both go to onSetPager, so the pager may be built twice; a parse failure
     * shows an error toast instead. Other successful codes are only logged.
     */
    public void loadData() {
        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel
                        .getURLCategory(mActivity))
                .cache(true)
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {
                    @Override
                    public void successfully(String url, int responseCode, Headers headers, String response) {
                        showLog(true, responseCode, response);
                        if (responseCode == 200) {
                            try {
                                ArrayList<CategoryModel> mainModels = new Gson().fromJson(response,
                                        new TypeToken<List<CategoryModel>>() {
                                        }.getType());
                                onSetPager(mainModels);
                            } catch (Exception e) {
                                Logg.e("Exception:= " + e.getMessage());
                                showToast("ข้อมูลผิดพลาด กรุณาลองใหม่อีกครั้ง");
                            }
                        }
                    }

                    @Override
                    public void failure(String url, int responseCode, Headers headers, String response) {
                        super.failure(url, responseCode, headers, response);
                        showLog(false, responseCode, response);
                        // A response code of 0 means no HTTP reply arrived and shows the
                        // no-connection message; any other code shows the text returned by the
                        // base class's showLog.
                        if (responseCode != 0) {
                            showToast(((BaseAppCompatActivity) mActivity)
                                    .showLog(false, responseCode, response));
                        } else {
                            showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
                        }
                    }

                    @Override
                    public void cache(String url, String response) {
                        super.cache(url, response);
                        try {
                            Logg.d("read cache cat");
                            ArrayList<CategoryModel> models = new Gson().fromJson(response,
                                    new TypeToken<List<CategoryModel>>() {
                                    }.getType());
                            onSetPager(models);
                        } catch (Exception e) {
                            Logg.e("Exception:= " + e.getMessage());
                            showToast("ข้อมูลผิดพลาด กรุณาลองใหม่อีกครั้ง");
                        }
                    }
                })
                .build();
    }

    /**
     * Loaded interstitial, or null before loading finishes, after a load failure and once it has
     * been shown; every show site checks it for null first.
     */
    AdManagerInterstitialAd mPublisherInterstitialAd;

    /**
     * Builds the tab pager from the first category object only. Its menu, type and label fields
     * are comma-separated lists read in parallel, one entry per tab. For example menu "5,8", type
     * "a,b" and labels "News,Music" give three tabs after the insert below: the favourites page
     * with empty id and type, then 5 and 8. An empty response list makes get(0) throw, which the
     * callers catch as a parse error.
     */
    private void onSetPager(ArrayList<CategoryModel> categoryModels) {
        textApi = categoryModels.get(0).getAcf().getMain_title_maquee_android() != null && !categoryModels.get(0).getAcf().getMain_title_maquee_android().equals("") ? categoryModels.get(0).getAcf().getMain_title_maquee_android() : getString(R.string.app_name);
        title.setText(textApi);
        ArrayList<String> catIds = new ArrayList<>(Arrays.asList(categoryModels.get(0).getAcf().getMain_menu().split(",")));
        ArrayList<String> type = new ArrayList<>(Arrays.asList(categoryModels.get(0).getAcf().getMain_menu_type().split(",")));
        ArrayList<String> lable = new ArrayList<>(Arrays.asList(categoryModels.get(0).getAcf().getMain_menu_label().split(",")));
        // Inserting at index 0 in all three lists keeps them aligned, so position i in the pager
        // means the same tab in each.
        catIds.add(0, "");
        type.add(0, "");
        lable.add(0, "สถานีที่ชื่นชอบ");
        adapter = new MainPagerAdapter(mActivity, getSupportFragmentManager(), catIds, type, lable);
        vpMain.setAdapter(adapter);
        // Keeping as many off-screen pages as there are tabs means no page is destroyed, so
        // instantiateItem returns the existing fragment and setSelectList can reach every page.
        vpMain.setOffscreenPageLimit(catIds.size());
        // onPageSelected does not fire for the initial page, so page 0 is started by hand 500 ms
        // later, once the adapter has created its fragments.
        mHandler.postDelayed(() -> {
            ListFragment fragment = (ListFragment) adapter.instantiateItem(vpMain, 0);
            fragment.onStartUI();
        }, 500);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Starts the newly shown page's content; any exception from the cast or the start call
            // is ignored.
            @Override
            public void onPageSelected(int position) {
                try {
                    ListFragment fragment = (ListFragment) adapter.instantiateItem(vpMain, position);
                    fragment.onStartUI();

                } catch (Exception e) {
                }
            }
        });
        viewpagertab.setViewPager(vpMain);

        // Search watcher installed once the pager exists; each keystroke reports the full current
        // text as an analytics event.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                AppSetting.sendAnalyticsEvent(mActivity.getString(R.string.user_behavior),
                        mActivity.getString(R.string.user_search),
                        sequence.toString());
                for (int ix = i; ix < catIds.size(); ix++) {
                    if (i < catIds.size()) {

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Runs a search when the trimmed text is non-empty, passing the untrimmed text;
            // clearing or blanking the field clears the results instead.
            @Override
            public void afterTextChanged(Editable editable) {
                fragment = (ListSearchFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                if (edtSearch.getText().toString().trim().length() > 0) {
                    fragment.loadData(edtSearch.getText().toString());
                } else {
                    fragment.clear();
                }
            }
        });

        // With no favourites, the pager opens on the first server category instead of the empty
        // favourites page. Like page 0 it waits 500 ms, so the pages exist when it is selected.
        if (AppPref.get.listFav().size() == 0) {
            mHandler.postDelayed(() -> vpMain.setCurrentItem(1), 500);
        }
        // Restarts the info-line rotation, so only one rotation timer runs after each category
        // load.
        cancelTimer();
        countDownTimer();
    }

    /**
     * Clears the selection on every page except position, so only the page holding the chosen
     * station keeps a highlight; it relies on the adapter returning the existing fragment for each
     * index.
     */
    public void setSelectList(int position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i != position) {
                ListFragment fragment = (ListFragment) adapter.instantiateItem(vpMain, i);
                fragment.clearSelect();
            }
        }
    }

    /**
     * Back is consumed in order: an expanded or anchored panel collapses, then an open search
     * closes, and only otherwise does the double-press exit apply.
     */
    @Override
    public void onBackPressed() {
        if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (contentSearch.getVisibility() == View.VISIBLE) {
            onClearSearch();
        } else {
            // The second press within the 2000 ms window exits; the first shows a hint and arms
            // the window.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            doubleBackToExitPressedOnce = true;
            showToast("กดปุ่มกลับอีกครั้งเพื่อออกจากแอพ");
            mHandler.postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mVisibility lets handlePlaybackStateChanges act; loadAppState then replaces mPlayback
        // with the saved value before the buttons are redrawn.
        mVisibility = true;
        loadAppState(mActivity);
        setVisualState();
        // show notification if necessary
        if (mSleepTimerRunning) {
            // A negative value shows the sleep-timer message without a time, until a TIMER_RUNNING
            // broadcast supplies the remaining minutes.
            showSleepTimerNotification(-1);
        }
        // The news badge follows the stored flag that loadDataNews raises when a newer article
        // arrives.
        if (AppPref.get.isBadgeNews()) {
            tvBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.GONE);
        }
        // Offline, PlayerService is stopped and the receiver is not registered; the next onResume
        // with a connection registers it.
        if (mActivity != null) {
            if (!ApplicationUtils.isOnline(mActivity)) {
                showToast("DIALOG_LOSE_CONNECTION");
                Intent intent = new Intent(mActivity, PlayerService.class);
                mActivity.stopService(intent);
                return;
            }
            registerBroadcastReceiver();
        }


    }

    /**
     * Removing all handler callbacks drops pending delayed work, such as setRadio's one-second
     * switch and the double-back reset; the self-restarting detail timer is cancelled too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterBroadcastReceivers();
        mHandler.removeCallbacksAndMessages(null);
        cancelTimer();


        // The global receiver is unregistered only when registered, because onResume can return
        // early offline without registering it; clearing the field keeps that check accurate.
        if (mPlayerBroadcast != null) {
            mActivity.unregisterReceiver(mPlayerBroadcast);
            mPlayerBroadcast = null;
        }
    }

    /**
     * Selects a station from a list. The fields are set before anything else because the
     * ad-dismiss callback in onCreateBase replays setRadio from them. If an ad is loaded and its
     * cooldown has passed, the ad is shown and the cooldown starts, and nothing plays until it is
     * dismissed. Otherwise the panel is expanded and, after one second, the selection is saved,
     * shown and played.
     */
    public void setRadio(ArrayList<ListModel> list, int position) {
        this.list = list;
        item = this.list.get(position);
        positionRadio = position;
        if (isShowAds && mPublisherInterstitialAd != null) {
            isShowAds = false;
            cancelTimerAds();
            countDownTimerAds();
            mPublisherInterstitialAd.show(this);
        } else {
            if (item != null) {
                // Collapsing and then expanding leaves the panel expanded whatever state it was
                // in, including hidden at start.
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mHandler.postDelayed(() -> {
                    this.list = list;
                    item = list.get(position);
                    positionRadio = position;
                    // Position and list are saved together so initRadio can restore the same
                    // station on the next launch.
                    AppPref.put.lastPosition(position);
                    AppPref.put.lastList(list);
                    onPlayRadio();
                    initDetail();
                    // Both players are stopped, HLS through stopPlayback and PlayerService through
                    // onStopRadio, so the previous station ends whichever one played it;
                    // onStopRadio also re-allows play presses so the onActionPlay call below is
                    // not ignored.
                    stopPlayback();
                    onStopRadio();
                    // Links containing .m3u8 go to PlayerServiceHLS: a link ending in
                    // playlist.m3u8 uses startPlayback, while one ending in stream.mp3 uses
                    // onActionPlay. Either starts 500 ms after the stops were requested.
                    if (item.getAcf().getLink().contains(".m3u8")) {
                        mHandler.postDelayed(() -> startPlayback(), 500);
                    } else {
                        mHandler.postDelayed(this::onActionPlay, 500);
                    }
                    // Listeners are set again here because initRadio only wires the buttons when a
                    // saved list existed at start.
                    imgNext.setOnClickListener(new DebouncedOnClickListener(0) {
                        @Override
                        public void onDebouncedClick(View v) {
                            setRadioPosition(true);
                        }
                    });
                    imgPrev.setOnClickListener(new DebouncedOnClickListener(0) {
                        @Override
                        public void onDebouncedClick(View v) {
                            setRadioPosition(false);
                        }
                    });
                    imgPlayPause.setOnClickListener(view -> {
                        if (isPlayerVersionV2) {
                            onActionPlay();
                        } else {
                            handlePlaybackButtonClick();
                        }
                    });
                    imgControlMedia.setOnClickListener(view -> {
                        if (isPlayerVersionV2) {
                            onActionPlay();
                        } else {
                            handlePlaybackButtonClick();
                        }
                    });
                }, 1000);
            }
        }
    }

    /**
     * Moves to the next or previous station and plays it, with no ad, panel change or one-second
     * wait. At the ends it returns without change: with three stations and positionRadio 2, next
     * does nothing, and at 0 previous does nothing. Only the position is saved, since the list is
     * unchanged.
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
        AppPref.put.lastPosition(positionRadio);
        initDetail();
        onPlayRadio();
        // Same stop-both-then-start sequence as setRadio, choosing the player by the .m3u8 test
        // after 500 ms.
        stopPlayback();
        onStopRadio();
        if (item.getAcf().getLink().contains(".m3u8")) {
            mHandler.postDelayed(() -> startPlayback(), 500);
        } else {
            mHandler.postDelayed(this::onActionPlay, 500);
        }
    }

    /**
     * Station currently shown and played; most playback paths read item.getAcf().getLink(), so it
     * must be set before they run.
     */
    private ListModel item;

    /**
     * Shows the current station in the panel and logs a view event; it does not start audio.
     * Nothing changes unless the station has a rendered title. A non-empty featured image URL is
     * loaded through Picasso into target, which sets both cover views; otherwise both show the
     * default image.
     */
    public void onPlayRadio() {
        if (item != null && item.getTitle() != null && item.getTitle().getRendered() != null) {
            textViewRadioTitle.setText(item.getTitle() != null && item.getTitle().getRendered() != null
                    ? item.getTitle().getRendered() : "");
            textViewRadioTitleDetail.setText(item.getTitle() != null
                    && item.getTitle().getRendered() != null
                    ? item.getTitle().getRendered() : "");
            if (item != null
                    && item.getBetter_featured_image() != null
                    && item.getBetter_featured_image().getSource_url() != null && !item.getBetter_featured_image().getSource_url().equals("")) {
                // target is held in a field because Picasso keeps only a weak reference to a
                // Target; a local one could be collected before the bitmap arrives.
                Picasso.get().load(item.getBetter_featured_image().getSource_url()).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(target);
            } else {
                imgCover.setImageResource(R.drawable.ic_default);
                imgCoverDetail.setImageResource(R.drawable.ic_default);
            }

            String metaData = item.getTitle() != null
                    && item.getTitle().getRendered() != null
                    ? item.getTitle().getRendered() : "";
            AppSetting.sendAnalyticsEvent(getString(R.string.player_station_stats),
                    getString(R.string.player_view),
                    metaData);
            // The frequency line is refreshed with the station, so a new station that has a
            // frequency replaces the previous value.
            setFrequencyWidget();
        }
    }

    /**
     * Redraws the player from mPlayback alone. Playing shows stop icons, the started indicator and
     * the detail lines, with setSelected letting their marquee scroll. Stopped shows play icons
     * and the stopped indicator, and hides the lines. The floating control is made visible in both
     * cases.
     */
    private void setVisualState() {
        // change button drawable and indicator
        if (mPlayback) {
            imgPlayPause.setImageResource(R.drawable.baseline_stop_white_36);
            imgControlMedia.setImageResource(R.drawable.baseline_stop_white_36);
            imgControlMedia.setVisibility(View.VISIBLE);
            avi.smoothToHide();
            mPlaybackIndicator.setBackgroundResource(R.drawable.ic_playback_indicator_started_24dp);
            textViewRadioDetail.setVisibility(View.VISIBLE);
            textViewRadioDetail.setSelected(true);
            textViewRadioDetailDetail.setVisibility(View.VISIBLE);
            textViewRadioDetailDetail.setSelected(true);
        } else {
            imgPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_36);
            imgControlMedia.setImageResource(R.drawable.baseline_play_arrow_white_36);
            imgControlMedia.setVisibility(View.VISIBLE);
            mPlaybackIndicator.setBackgroundResource(R.drawable.ic_playback_indicator_stopped_24dp);
            avi.hide();
            textViewRadioDetailDetail.setVisibility(View.GONE);
            textViewRadioDetail.setVisibility(View.GONE);

        }
    }

    /**
     * Saves the station parcel, ids and playback flag, plus item and list as Gson JSON strings, so
     * the state travels as plain strings in the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        // save values
        super.onSaveInstanceState(instanceState);
        instanceState.putParcelable("instanceStation", mStation);
        instanceState.putInt("instanceStationID", mStationID);
        instanceState.putBoolean("instancePlayback", mPlayback);
        Gson gson = new Gson();
        instanceState.putString("instanceItem", gson.toJson(item));
        instanceState.putInt("instancePosition", positionRadio);
        instanceState.putString("instanceList", gson.toJson(list));
    }

    /**
     * Plays item through PlayerServiceHLS. It routes later button taps to the HLS path, stops any
     * station already set, builds a Station from the current link, title and image URL, marks
     * playback and loading, starts the button spin, and sends a PLAY action carrying the station
     * and mStationID. Any exception is printed, and fields keep whatever values they had reached.
     */
    private void startPlayback() {
        isPlayerVersionV2 = false;
        if (mStation != null) {
            stopPlayback();
        }
        File file = new File("");
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            mStation = new Station(file);
            mStreamUri = item.getAcf().getLink();
            mStation.setStreamUri(Uri.parse(mStreamUri));
            mStationName = item.getTitle() != null && item.getTitle().getRendered() != null
                    ? item.getTitle().getRendered() : "";
            mStation.setStationName(mStationName);
            mStation.setStationImageFile(file);
            mStation.setStationPlaylistFile(file);
            mStation.setPlaybackState(true);
            mStation.setmStationImageUrl(item.getBetter_featured_image() != null ? item.getBetter_featured_image().getSource_url() : null);
            mPlayback = true;
            mStation.setPlaybackState(true);
            mStationLoading = true;
            changeVisualState(mActivity);
            Logg.d("1 mStation:= " + mStation.getmStationImageUrl());
            // start player service
            Intent playerServiceIntent = new Intent(mActivity, PlayerServiceHLS.class);
            // The whole Station goes to the service as a parcel; state broadcasts carrying a
            // STATION extra are matched against it by stream URI in handlePlaybackStateChanges.
            playerServiceIntent.setAction("org.y20k.transistor.action.PLAY");
            playerServiceIntent.putExtra("STATION", mStation);
            playerServiceIntent.putExtra("STATION_ID", mStationID);
            mActivity.startService(playerServiceIntent);
            Logg.d("Starting player service.");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the station and the activity stopped, clears the metadata, starts the stop spin and
     * sends the STOP action to PlayerServiceHLS through startService. It does not touch
     * PlayerService.
     */
    private void stopPlayback() {
        if (mStation != null) {
            mStation.setPlaybackState(false);
        }
        mPlayback = false;
        mStationMetadata = null;
        changeVisualState(mActivity);
        Intent playerServiceIntent = new Intent(mActivity, PlayerServiceHLS.class);
        playerServiceIntent.setAction("org.y20k.transistor.action.STOP");
        mActivity.startService(playerServiceIntent);
        Logg.d("Stopping player service.");
    }

    /**
     * Handles play taps on the HLS path. Without a station, a placeholder carrying the current
     * mPlayback flag is made. Playback stops only when both the activity flag and the station
     * agree it is playing; otherwise it starts from the current item.
     */
    private void handlePlaybackButtonClick() {
        if (mStation == null) {
            mStation = new Station(new File(""));
            mStation.setPlaybackState(mPlayback);
        }
        if (mPlayback && mStation.getPlaybackState()) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Spins both play buttons, clockwise and slow when starting, counterclockwise and fast when
     * stopping, and redraws them with setVisualState once the animation ends, so the icon changes
     * after the spin.
     */
    private void changeVisualState(Context context) {
        Animation rotation;
        if (mPlayback) {
            rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise_slow);
        } else {
            rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_counterclockwise_fast);
        }
        rotation.setAnimationListener(new Animation.AnimationListener() {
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
        // start spinning animation of player button
        imgPlayPause.startAnimation(rotation);
        imgControlMedia.startAnimation(rotation);
    }

    /**
     * Reads the persisted player state with defaults of -1 for the current and last ids, 0 for the
     * selected id, null metadata and false for all three flags, so a first run starts stopped with
     * no timer.
     */
    private void loadAppState(Context context) {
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
     * Creates and registers the local receivers. Playback-state broadcasts need a
     * PLAYBACK_STATE_CHANGE extra; metadata updates apply only while mPlayback is true;
     * sleep-timer updates show the remaining time or, at zero, record playback and timer as
     * stopped.
     */
    private void initializeBroadcastReceivers() {
        mPlaybackStateChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("PLAYBACK_STATE_CHANGE")) {
                    handlePlaybackStateChanges(intent);
                }
            }
        };
        IntentFilter intentFilterPlaybackState = new IntentFilter("org.y20k.transistor.action.PLAYBACK_STATE_CHANGED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlaybackStateChangedReceiver, intentFilterPlaybackState);
        IntentFilter intentFilterChangedPlaylist = new IntentFilter("org.y20k.transistor.action.COLLECTION_CHANGED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mCollectionChangedReceiver, intentFilterChangedPlaylist);
        // set up metadata changed receiver
        mMetadataChangedReceiver = new BroadcastReceiver() {
            // New metadata replaces both marquee lines and reselects them so they keep scrolling;
            // it also refreshes the frequency line for the current item.
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mPlayback && intent.hasExtra("METADATA")) {
                    mStationMetadata = intent.getStringExtra("METADATA");
                    textViewRadioDetail.setText(mStationMetadata);
                    textViewRadioDetail.setSelected(true);
                    textViewRadioDetailDetail.setText(mStationMetadata);
                    textViewRadioDetailDetail.setSelected(true);
                    setFrequencyWidget();
                }
            }
        };
        IntentFilter intentFilterMetadataChanged = new IntentFilter("org.y20k.transistor.action.METADATA_CHANGED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mMetadataChangedReceiver, intentFilterMetadataChanged);
        // set up sleep timer started receiver
        mSleepTimerStartedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing TIMER_REMAINING extra reads as 0 and is treated like an expired timer.
                long remaining = intent.getLongExtra("TIMER_REMAINING", 0);
                // update sleep timer notification
                if (remaining > 0 && textViewRadioDetail != null && textViewRadioDetailDetail != null) {
                    // For example, 125000 ms remaining shows the message followed by 02:05 and the
                    // minute suffix from getReadableTime.
                    textViewRadioTime.setText(mSleepTimerNotificationMessage + getReadableTime(remaining));
                    textViewRadioDetailTime.setText(mSleepTimerNotificationMessage + getReadableTime(remaining));
                } else if (textViewRadioDetail != null && textViewRadioDetailDetail != null) {
                    // At expiry only the state is updated and saved; the views keep their last
                    // text.
                    mPlayback = false;
                    mSleepTimerRunning = false;
                    saveAppState(mActivity);
                }
            }
        };
        IntentFilter intentFilterTimerStarted = new IntentFilter("org.y20k.transistor.action.TIMER_RUNNING");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mSleepTimerStartedReceiver, intentFilterTimerStarted);
    }

    /**
     * Unregisters all four local receivers together; onDestroy is its only caller here.
     */
    private void unregisterBroadcastReceivers() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlaybackStateChangedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mCollectionChangedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMetadataChangedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mSleepTimerStartedReceiver);
    }

    /**
     * Applies PlayerServiceHLS state broadcasts, only while the screen is visible, a station with
     * a stream URI is set, and the broadcast's station has the same URI. A missing state code
     * counts as loading. A stop event also ends a running sleep timer, whether or not the station
     * matched.
     */
    private void handlePlaybackStateChanges(Intent intent) {
        Station station = intent.getParcelableExtra("STATION");
        // 1 = loading station, 2 = started, 3 = stopped
        switch (intent.getIntExtra("PLAYBACK_STATE_CHANGE", 1)) {
            // Applies only if the activity already expects playback. It reloads the saved state,
            // clears loading, hides the spinner and shows the metadata if any, otherwise the
            // station name.
            case 2:
                Logg.d("PLAYBACK:= PLAYBACK_STARTED");
                if (mStation != null && mStation.getStreamUri() != null && mVisibility) {
                    if (mPlayback && mStation != null && mStation.getStreamUri().equals(station.getStreamUri())) {
                        // load app state
                        loadAppState(mActivity);
                        // app state
                        mStationLoading = false;
                        // player button and indicator
                        mPlaybackIndicator.setBackgroundResource(R.drawable.ic_playback_indicator_started_24dp);
                        avi.smoothToHide();
                        // station name
                        if (mStationMetadata != null) {
                            textViewRadioDetail.setText(mStationMetadata);
                            textViewRadioDetailDetail.setText(mStationMetadata);
                        } else {
                            textViewRadioDetail.setText(mStationName);
                            textViewRadioDetailDetail.setText(mStationName);
                        }
                        textViewRadioDetail.setSelected(true);
                        textViewRadioDetailDetail.setSelected(true);
                        setFrequencyWidget();
                    }
                }
                break;
            // Applies only if the activity thought it was stopped, so a loading event flips the UI
            // to playing and records the selected id as current, moving the old current id to
            // last.
            case 1:
                Logg.d("PLAYBACK:= PLAYBACK_LOADING_STATION");
                if (mStation != null && mStation.getStreamUri() != null && mVisibility) {
                    if (!mPlayback && mStation != null && mStation.getStreamUri().equals(station.getStreamUri())) {
                        mPlayback = true;
                        // player button and indicator
                        mStation.setPlaybackState(true);
                        changeVisualState(mActivity);
                        // set stationID
                        mStationIDLast = mStationIDCurrent;
                        mStationIDCurrent = mStationID;
                    }
                }
                break;
            // Clears mPlayback when it was playing this station. The button spin and station flag
            // change only when the broadcast's STATION_ID equals mStationID; -1 is used when that
            // extra is missing.
            case 3:
                Logg.d("PLAYBACK:= PLAYBACK_STOPPED");
                if (mStation != null && mStation.getStreamUri() != null && mVisibility) {
                    if (mPlayback && mStation != null && mStation.getStreamUri().equals(station.getStreamUri())) {
                        // app state
                        mPlayback = false;
                        // player button and indicator
                        if (intent.hasExtra("STATION_ID") && mStationID == intent.getIntExtra("STATION_ID", -1)) {
                            mStation.setPlaybackState(false);
                            changeVisualState(mActivity);
                        }
                    }
                }
                if (mSleepTimerRunning && mSleepTimerService != null) {
                    // stop sleep timer service
                    stopSleepTimer();
                }
                break;
        }
    }

    /**
     * Writes the frequency with an MHz suffix into both views, so "95.5" becomes "95.5 MHz". A
     * null frequency or the string "0" leaves both views unchanged.
     */
    private void setFrequencyWidget() {
        if (item != null
                && item.getAcf() != null
                && item.getAcf().getFrequency() != null
                && !item.getAcf().getFrequency().equals("0")) {
            textViewRadioFrequency.setText(item.getAcf().getFrequency() + " MHz");
            textViewRadioDetailFrequency.setText(item.getAcf().getFrequency() + " MHz");
        }

    }

    /**
     * Starts one pass of the info-line rotation, lasting the timecount resource in milliseconds.
     * When it ends while playing, it advances one step and starts the next pass; when stopped, it
     * ends the cycle, and only onSetPager starts it again.
     */
    private void countDownTimer() {
        gCountDownTimer = new CountDownTimer(getResources().getInteger(R.integer.timecount), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mPlayback) {

                    // Rotation order is detail, then frequency, then sleep-timer time, then
                    // detail. A station without a usable frequency skips that step, and the time
                    // step is skipped when no timer runs. With frequency 95.5 and a timer running,
                    // the cycle is detail, frequency, time, detail; with neither, detail is hidden
                    // and shown again in the same pass.
                    if (textViewRadioDetail.getVisibility() == View.VISIBLE) {
                        textViewRadioDetail.setVisibility(View.GONE);
                        textViewRadioDetailDetail.setVisibility(View.GONE);
                        if (item != null
                                && item.getAcf() != null
                                && item.getAcf().getFrequency() != null
                                && !item.getAcf().getFrequency().equals("0")) {
                            textViewRadioFrequency.setVisibility(View.VISIBLE);
                            textViewRadioDetailFrequency.setVisibility(View.VISIBLE);
                        } else {
                            if (mSleepTimerRunning) {
                                textViewRadioTime.setVisibility(View.VISIBLE);
                                textViewRadioDetailTime.setVisibility(View.VISIBLE);
                            } else {
                                textViewRadioDetail.setVisibility(View.VISIBLE);
                                textViewRadioDetailDetail.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (textViewRadioFrequency.getVisibility() == View.VISIBLE) {
                        if (mSleepTimerRunning) {
                            textViewRadioTime.setVisibility(View.VISIBLE);
                            textViewRadioDetailTime.setVisibility(View.VISIBLE);
                        } else {
                            textViewRadioDetail.setVisibility(View.VISIBLE);
                            textViewRadioDetailDetail.setVisibility(View.VISIBLE);
                        }
                        textViewRadioFrequency.setVisibility(View.GONE);
                        textViewRadioDetailFrequency.setVisibility(View.GONE);
                    } else if (textViewRadioTime.getVisibility() == View.VISIBLE) {
                        textViewRadioDetail.setVisibility(View.VISIBLE);
                        textViewRadioDetailDetail.setVisibility(View.VISIBLE);
                        textViewRadioTime.setVisibility(View.GONE);
                        textViewRadioDetailTime.setVisibility(View.GONE);
                    }
                    cancelTimer();
                    countDownTimer();
                } else {
                    cancelTimer();
                }
            }
        }.start();
    }

    /**
     * Does nothing before the first timer is created; cancelling drops its pending onFinish, so no
     * further rotation steps run.
     */
    private void cancelTimer() {
        if (gCountDownTimer != null) {
            gCountDownTimer.cancel();
        }
    }

    /* Starts the sleep timer when playback is running */
    public void handleMenuSleepTimerClick(Long timeSleep) {
        // State is reloaded first so mPlayback matches what was last saved. Either inner branch
        // starts the timer, so the timer starts exactly when mPlayback is true and the request is
        // ignored when stopped.
        loadAppState(mActivity);
        if (mPlayback || mSleepTimerRunning) {
            if (mPlayback && !mSleepTimerRunning) {
                // start the sleep timer
                startSleepTimer(timeSleep);
            } else if (mPlayback) {
                startSleepTimer(timeSleep);
            }
        }
    }

    /**
     * Starts the timer service for millis milliseconds, creating the helper if needed, writes the
     * full message with the time, and marks the timer running in memory; the flag reaches
     * preferences with the next saveAppState.
     */
    private void startSleepTimer(long millis) {
        // start timer service
        if (mSleepTimerService == null) {
            mSleepTimerService = new SleepTimerService();
        }
        mSleepTimerService.startActionStart(mActivity, millis);
        // display message
        showSleepTimerNotification(millis);
        // save sleep timer state
        mSleepTimerRunning = true;
        Logg.d("Starting timer service and notification.");
    }

    /**
     * Stops the timer service after a stop event; unlike stopTime it does not save the state.
     */
    private void stopSleepTimer() {
        // stop timer service
        if (mSleepTimerService != null) {
            mSleepTimerService.startActionStop(mActivity);
        }
        // save sleep timer state
        mSleepTimerRunning = false;
        Logg.d("Stopping timer service and notification.");
    }

    /**
     * A positive value appends the formatted time; zero or a negative value, as onResume passes,
     * shows the message alone.
     */
    private void showSleepTimerNotification(long timerValue) {
        String notificationText;
        if (timerValue > 0) {
            notificationText = mSleepTimerNotificationMessage + getReadableTime(timerValue);
        } else {
            notificationText = mSleepTimerNotificationMessage;
        }
        textViewRadioTime.setText(notificationText);
        textViewRadioDetailTime.setText(notificationText);
    }

    /**
     * Cancels the sleep timer from the menu and persists the change, so onResume does not restore
     * it as running.
     */
    public void stopTime() {
        if (mSleepTimerService != null) {
            mSleepTimerService.startActionStop(mActivity);
        }
        mSleepTimerRunning = false;
        saveAppState(mActivity);
        Logg.d("Sleep timer cancelled.");
    }

    /**
     * Formats milliseconds as two-digit minutes and leftover seconds plus a minute suffix. For
     * 125000 ms, minutes are 2 and seconds are 125 - 120 = 5, giving 02:05. Minutes are not capped
     * at 60, so 3900000 ms gives 65:00.
     */
    private String getReadableTime(long timerValue) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timerValue),
                TimeUnit.MILLISECONDS.toSeconds(timerValue) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timerValue))) + " นาที";
    }

    /**
     * Persists the ids, the playback flag and the timer flag to the default SharedPreferences that
     * loadAppState reads. apply writes to disk in the background, but later reads in the same
     * process see the new values at once.
     */
    private void saveAppState(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("prefStationIDCurrentlyPlaying", mStationIDCurrent);
        editor.putInt("prefStationIDLast", mStationIDLast);
        editor.putBoolean("prefPlayback", mPlayback);
        editor.putBoolean("prefTimerRunning", mSleepTimerRunning);
        editor.apply();
        Logg.d("Saving state (" + mStationIDCurrent + " / " + mStationIDLast + " / " + mPlayback + ")");
    }

    /**
     * Fetches one station by id, showing a progress dialog that both callbacks close. A non-empty
     * id parses a single ListModel and plays it as a one-element list through setRadio, replacing
     * the current list. An empty id parses an array into listSearch only. The launch-intent id and
     * player notices both arrive here.
     */
    private void onLoadOneRadio(final String id) {
        showDialog(true);
        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel
                        .getURLStation(mActivity, id))
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {
                    @Override
                    public void successfully(String url, int responseCode, Headers headers, String response) {
                        showLog(true, responseCode, response);
                        showDialog(false);
                        if (responseCode == 200) {
                            try {
                                if (id != null && !id.equals("")) {
                                    ListModel bean = new Gson().fromJson(response, ListModel.class);
                                    ArrayList<ListModel> list = new ArrayList<>();
                                    list.add(bean);
                                    setRadio(list, 0);
                                } else {
                                    listSearch = new ArrayList<>();
                                    listSearch = new Gson().fromJson(response,
                                            new TypeToken<List<ListModel>>() {
                                            }.getType());
                                }
                            } catch (Exception e) {
                                Logg.e("Exception:= " + e.getMessage());
                                showToast("ข้อมูลผิดพลาด กรุณาลองใหม่อีกครั้ง");
                            }
                        }
                    }

                    @Override
                    public void failure(String url, int responseCode, Headers headers, String response) {
                        super.failure(url, responseCode, headers, response);
                        showLog(false, responseCode, response);
                        showDialog(false);
                        if (responseCode != 0) {
                            showToast(((BaseAppCompatActivity) mActivity)
                                    .showLog(false, responseCode, response));
                        } else {
                            showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
                        }
                    }
                })
                .build();
    }

    /**
     * Rebuilds the detail rows for item in a fixed order: ad, favourite toggle, share, sleep
     * timer, rate and recommended apps. The favourite row shows the favourited state when any
     * saved favourite has the same id. The rate row is hidden once the user has rated. The adapter
     * gets the station first, then the rows, and the list scrolls back to the top.
     */
    private void initDetail() {
        if (item == null) {
            return;
        }
        ArrayList<DetailModel> list = new ArrayList<>();
        DetailModel detailModel = new DetailModel();
        detailModel.setShow(true);
        detailModel.setType(DetailModel.TYPE_ADS_GOOGLE);
        DetailModel detailModel1 = new DetailModel();
        detailModel1.setShow(true);
        boolean isFavourite = false;
        for (int i = 0; i < AppPref.get.listFav().size(); i++) {
            if (item.getId() == AppPref.get.listFav().get(i).getId()) {
                isFavourite = true;
                break;
            }
        }
        if (!isFavourite) {
            detailModel1.setType(DetailModel.TYPE_FAVOURITE);
        } else {
            detailModel1.setType(DetailModel.TYPE_FAVOURITED);
        }
        DetailModel detailModel2 = new DetailModel();
        detailModel2.setShow(true);
        detailModel2.setType(DetailModel.TYPE_SHARE);
        DetailModel detailModel3 = new DetailModel();
        detailModel3.setShow(true);
        detailModel3.setType(DetailModel.TYPE_SLEEP);
        DetailModel detailModel4 = new DetailModel();
        detailModel4.setShow(!AppPref.get.isRate());
        detailModel4.setType(DetailModel.TYPE_RATE);
        DetailModel detailModel5 = new DetailModel();
        detailModel5.setShow(true);
        detailModel5.setType(DetailModel.TYPE_REC);
        list.add(detailModel);
        list.add(detailModel1);
        list.add(detailModel2);
        list.add(detailModel3);
        list.add(detailModel4);
        list.add(detailModel5);
        adapterDetail.addListItem(item);
        adapterDetail.addListAll(list);
        rvList.smoothScrollToPosition(0);
    }

    /**
     * Loads news into the detail adapter and manages the badge. When the first article's modified
     * value differs from the stored one, it is saved and the badge flag raised, so the badge shows
     * until that flag is cleared. An empty list throws at get(0) and ends in the error toast,
     * after the adapter has already received it.
     */
    private void loadDataNews() {
        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel
                        .getURLNews(mActivity))
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {
                    @Override
                    public void successfully(String url, int responseCode, Headers headers, String response) {
                        showLog(true, responseCode, response);
                        if (responseCode == 200) {
                            try {
                                ArrayList<NewsModel> mainModels = new Gson().fromJson(response,
                                        new TypeToken<List<NewsModel>>() {
                                        }.getType());
                                adapterDetail.addListNews(mainModels);
                                if (!AppPref.get.lastModifiedNews().equals(mainModels.get(0).getModified())) {
                                    AppPref.put.lastModifiedNews(mainModels.get(0).getModified());
                                    AppPref.put.isBadgeNews(true);
                                }

                                if (AppPref.get.isBadgeNews()) {
                                    tvBadge.setVisibility(View.VISIBLE);
                                } else {
                                    tvBadge.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Logg.e("Exception:= " + e.getMessage());
                                showToast("ข้อมูลผิดพลาด กรุณาลองใหม่อีกครั้ง");
                            }
                        }
                    }

                    @Override
                    public void failure(String url, int responseCode, Headers headers, String response) {
                        super.failure(url, responseCode, headers, response);
                        showLog(false, responseCode, response);
                        if (responseCode != 0) {
                            showToast(((BaseAppCompatActivity) mActivity)
                                    .showLog(false, responseCode, response));
                        } else {
                            showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
                        }
                    }
                })
                .build();
    }

    /**
     * Loads recommended apps into the detail adapter, with the same error and no-connection toasts
     * as the other requests.
     */
    private void loadDataRecApp() {
        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel
                        .getURLRec(mActivity))
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {
                    @Override
                    public void successfully(String url, int responseCode, Headers headers, String response) {
                        showLog(true, responseCode, response);
                        if (responseCode == 200) {
                            try {
                                ArrayList<RecAppModel> mainModels = new Gson().fromJson(response,
                                        new TypeToken<List<RecAppModel>>() {
                                        }.getType());
                                adapterDetail.addListRec(mainModels);
                            } catch (Exception e) {
                                Logg.e("Exception:= " + e.getMessage());
                                showToast("ข้อมูลผิดพลาด กรุณาลองใหม่อีกครั้ง");
                            }
                        }
                    }

                    @Override
                    public void failure(String url, int responseCode, Headers headers, String response) {
                        super.failure(url, responseCode, headers, response);
                        showLog(false, responseCode, response);
                        if (responseCode != 0) {
                            showToast(((BaseAppCompatActivity) mActivity)
                                    .showLog(false, responseCode, response));
                        } else {
                            showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
                        }
                    }
                })
                .build();
    }

    /**
     * Shows the first notice as a dialog only when its modified value differs from the stored one.
     * The value is saved before the dialog opens, so each notice appears once even if dismissed.
     * An empty list or a missing modified value shows nothing.
     */
    private void loadDataNotice() {
        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel
                        .getURLNotice(mActivity))
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {
                    @Override
                    public void successfully(String url, int responseCode, Headers headers, String response) {
                        showLog(true, responseCode, response);
                        if (responseCode == 200) {
                            try {
                                ArrayList<NoticeModel> mainModels = new Gson().fromJson(response,
                                        new TypeToken<List<NoticeModel>>() {
                                        }.getType());
                                if (mainModels != null && mainModels.size() > 0) {
                                    if (mainModels.get(0).getModified() != null) {
                                        if (!AppPref.get.lastModified().equals(mainModels.get(0).getModified())) {
                                            AppPref.put.lastModified(mainModels.get(0).getModified());
                                            DialogUtils.getNoticeDialog(mActivity, mainModels.get(0), new CallBackDialog() {
                                                @Override
                                                public void onAccept(String id) {
                                                    super.onAccept(id);
                                                    // The notice button either opens a URL or plays a
                                                    // station by id; other action values do nothing.
                                                    if (mainModels.get(0).getAcf().getButton_action().equals("url")) {
                                                        try {
                                                            String url_dis = mainModels.get(0).getAcf().getButton_action_value();
                                                            if (!url_dis.startsWith("http://") && !url_dis.startsWith("https://"))
                                                                url_dis = "http://" + url_dis;
                                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse(url_dis));
                                                            startActivity(intent);
                                                        } catch (Exception e) {
                                                            Logg.w("Exception:= " + e);
                                                        }
                                                    } else if (mainModels.get(0).getAcf().getButton_action().equals("player")) {
                                                        onLoadOneRadio(mainModels.get(0).getAcf().getButton_action_value());
                                                    }
                                                }

                                                @Override
                                                public void onCancel(String id) {
                                                    super.onCancel(id);
                                                }
                                            });
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                Logg.e("Exception:= " + e.getMessage());
                                showToast("ข้อมูลผิดพลาด กรุณาลองใหม่อีกครั้ง");
                            }
                        }
                    }

                    @Override
                    public void failure(String url, int responseCode, Headers headers, String response) {
                        super.failure(url, responseCode, headers, response);
                        showLog(false, responseCode, response);
                        if (responseCode != 0) {
                            showToast(((BaseAppCompatActivity) mActivity)
                                    .showLog(false, responseCode, response));
                        } else {
                            showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
                        }
                    }
                })
                .build();
    }

    /**
     * Interstitial cooldown flag: cleared each time an ad is shown and set again when the adstime
     * timer finishes.
     */
    boolean isShowAds = true;

    /**
     * Shows the interstitial after a drag-collapse. The flag is cleared and the cooldown started
     * only when an ad was actually loaded, so without an ad the next attempt stays allowed.
     */
    private void onShowAds() {
        Logg.d("showAds: = " + isShowAds);
        if (!isShowAds) {
            return;
        }
        if (mPublisherInterstitialAd != null) {
            mPublisherInterstitialAd.show(this);
            isShowAds = false;
            cancelTimerAds();
            countDownTimerAds();
        }


    }

    /**
     * Callback with empty default methods, so callers override only the outcome they need;
     * onSuccess means a shown ad was dismissed, and onFailed means loading failed.
     */
    private abstract class CallBackAds {
        public void onSuccess() {
        }

        public void onFailed() {
        }
    }

    /**
     * Loads one interstitial. On success it is stored and given a callback that clears the
     * reference as soon as it shows, so it cannot be shown twice, and reports dismissal as
     * onSuccess. A load failure clears the reference and reports onFailed. A failure to show calls
     * neither.
     */
    private void requestNewInterstitial(CallBackAds callBackAds) {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, "/00000000/INTERSTITIAL_AD_UNIT_ID", adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd publisherInterstitialAd) {
                        // The mPublisherInterstitialAd reference will be null until
                        // an ad is loaded.
                        mPublisherInterstitialAd = publisherInterstitialAd;
                        mPublisherInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                callBackAds.onSuccess();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mPublisherInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        mPublisherInterstitialAd = null;
                        callBackAds.onFailed();
                    }
                });
    }

    /**
     * One-shot cooldown of adstime milliseconds; only onFinish matters, re-allowing the next ad.
     */
    private void countDownTimerAds() {
        gCountDownTimerAds = new CountDownTimer(getResources().getInteger(R.integer.adstime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logg.d("showAds: = done");
                isShowAds = true;
            }
        }.start();
    }

    /**
     * Stops a running cooldown so a newly started one fully replaces it rather than running
     * alongside.
     */
    private void cancelTimerAds() {
        if (gCountDownTimerAds != null) {
            gCountDownTimerAds.cancel();
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    /**
     * Picasso target shared by every cover load. Both cover views get the loaded bitmap; on
     * failure or while loading nothing is drawn, so the views keep their previous image.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imgCover.setImageBitmap(bitmap);
            imgCoverDetail.setImageBitmap(bitmap);

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {


        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /* Get notifications from PlayerService */
    private class PlayerBroadcast extends BroadcastReceiver {

        /**
         * Maps PlayerService broadcasts to the UI. PLAY shows the stop icon and re-allows presses;
         * STOP and EXCEPTION show play, re-allow presses and stop the service, and EXCEPTION then
         * retries the same station through PlayerServiceHLS. Song updates show the title unless it
         * equals the default info line, and buffering keeps the stop icon. Any exception, such as
         * from a missing action, is printed and ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    if (action.equals(INTENT_PLAY)) {
                        isAllowPressPlay = true;
                        String info = intent.getStringExtra(KEY_INFO);
                        updateSong(STATUS_STOP, String.format(FORMAT_INFO_STATE, info), "");
                    } else if (action.equals(INTENT_STOP)) {
                        String info = intent.getStringExtra(KEY_INFO);
                        updateSong(STATUS_PLAY, String.format(FORMAT_INFO_STATE, info), "");
                        isAllowPressPlay = true;
                        Intent stopIntent = new Intent(mActivity, PlayerService.class);
                        mActivity.stopService(stopIntent);
                    } else if (action.equals(INTENT_EXCEPTION)) {
                        String info = intent.getStringExtra(KEY_INFO);
                        updateSong(STATUS_PLAY, String.format(FORMAT_INFO_STATE, info), "");
                        isAllowPressPlay = true;
                        Intent stopIntent = new Intent(mActivity, PlayerService.class);
                        mActivity.stopService(stopIntent);
                        startPlayback();
                    } else if (action.equals(INTENT_UPDATE_SONG)) {
                        String song = intent.getStringExtra(KEY_INFO);
                        // The default info line, built as in onPlayStream, means no song title
                        // yet, so the marquee is blanked rather than showing that line.
                        if (song.equals(String.format(getString(R.string.format_info_default), getString(R.string.app_name)))) {
                            updateSong(STATUS_STOP, String.format(FORMAT_INFO_STATE, STATUS_PLAY), "");
                        } else {
                            updateSong(STATUS_STOP, String.format(FORMAT_INFO_STATE, STATUS_PLAY), song);
                        }
                    } else if (action.equals(INTENT_BUFFERING)) {
                        String info = intent.getStringExtra(KEY_INFO);
                        updateSong(STATUS_STOP, String.format(FORMAT_INFO_BUFFERING, info), "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
