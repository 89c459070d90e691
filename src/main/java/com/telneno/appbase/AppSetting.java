/*
 * Application subclass that sets up the app's process-wide services once at startup and holds them
 * in static fields. onCreate installs MultiDex and records the instance. It then starts analytics,
 * ads, the default font interceptor, Hawk preferences, the HTTP and dual caches, push
 * notifications and the lock screen service, in that order. A OneSignal handler turns a tapped
 * notification into an activity launch chosen from its URL or JSON data. getDualCache, getInstance
 * and sendAnalyticsEvent read static fields that only onCreate sets.
 */
package com.telneno.appbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.telneno.appbase.customlayout.Encryption;
import com.telneno.appbase.customlayout.lockscreen.service.LockscreenService;
import com.telneno.appbase.okhttp.CacheLibs;
import com.telneno.appbase.util.AppUtils;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.activity.WebViewActivity;
import com.telneno.thairadioplusplus.model.NotificationModel;
import com.drivemode.android.typeface.TypefaceHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCache;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import org.json.JSONObject;
import org.solovyev.android.checkout.Billing;

public class AppSetting extends MultiDexApplication {

    public static String FONT_NORMAL = "fonts/thin.ttf";
    public static String FONT_BOLD = "fonts/sukhumvitset-bold-webfont.ttf";
    /**
     * Set in onCreate and null before the Application has been created; the notification handler
     * starts activities from it.
     */
    private static AppSetting mInstance;

    public static String AppName = "For Gamer";
    public static String APP_PATH = AppName;
    /**
     * Empty until onCreate replaces it with the url_main string resource.
     */
    public static String APP_URL_MAIN = "";
    public static final boolean DEBUG = true;
    public static String PACKAGE_NAME = "com.telneno.thairadioplusplus";
    /**
     * Assigned in onCreate and dereferenced by sendAnalyticsEvent without a check.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    /// ---------------- Billing ---------------- ///
    private final Billing mBilling = new Billing(this, new Billing.DefaultConfiguration() {
        // The key is produced by Encryption.decrypt each time Billing asks for it, instead of
        // being held as plain text in a field.
        @Override
        public String getPublicKey() {
            return Encryption.decrypt("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvrQrrsxSYznOEM7Glr56Ulx4aDyTJvpgFjCsOgnXasPwNHXxvbppESVTCi/ghRDR95lLphZIgnWHjAs/A8wx3/0jqD/QCm0UjzuwfXxv/x5EJBdpYEA0kjv3os/LSPl2mcZU+eLwz2gL+vJJwrW9VJVKst33Tad7m7CD7ejtn/6ihVgxWsBTOGu6W6/9Hq6Qmzxg9XjXemcMLA1JwGguDOA5b2ffsMRE9LZRfGlBSxF5bicxMs9bOSfXBd19pBlhSb3lJgsXathDfs/ObpNjBulcMxiLuWKKdzLPhC89CFyUbxgiliTLlxBYqaJTfQqWw1+ol4rzq76mO8Cr7VQLPQIDAQAB", "developer@company.example");
        }
    });

    public Billing getBilling() {
        return mBilling;
    }

    /// ---------------- END Billing ---------------- ///

    @Override
    public void onCreate() {
        // MultiDex must be installed before super.onCreate and before any class from a secondary
        // dex is loaded.
        MultiDex.install(getApplicationContext());
        super.onCreate();
        // Stored before the later steps because CacheLibs.initCaching and the notification handler
        // use mInstance.
        mInstance = this;
        TypefaceHelper.initialize(this);
        AppEventsLogger.activateApp(this);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The initialization result is ignored, so startup does not wait for the ads SDK.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Every inflated view passes through the Calligraphy interceptor, which applies the
        // font_standard resource as the default font and reads a per-view font from the fontPath
        // attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.font_standard))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Must precede any AppPref.get or put call.
        AppPref.initial(this);


        // permitAll lifts every StrictMode thread check, so disk and network work on the main
        // thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Sets up two caches: the okhttp CacheLibs with the instance, then initCache for the dual
        // string cache kept in mCache.
        CacheLibs.initCaching(mInstance);
        initCache();
        APP_URL_MAIN = mInstance.getString(R.string.url_main);


        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.WARN);
        // Tapped notifications go to ExampleNotificationOpenedHandler. Notifications arriving
        // while the app is in the foreground are still shown as system notifications, and the
        // subscription is dropped when the user disables notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .autoPromptLocation(true)
                .init();


        //------------------------ Billing -----------------------//
        // get notified when purchases state are changed
        mBilling.addPlayStoreListener(() -> Toast.makeText(mInstance, "purchases_changed", Toast.LENGTH_LONG).show());
        //---------------------END Billing -----------------------//

        callLockScreen(this);


    }

    private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Callback to implement in your app to handle when a notification is opened from the Android status bar or
         * a new one comes in while the app is running.
         *
         * @param result The message received from OneSignal
         */

        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            String launchUrl = result.notification.payload.launchURL;
            String dataJson;
            // The JSON text from toString is both logged and parsed by Gson below; with no data it
            // stays empty and is only logged.
            if(data != null)  dataJson = data.toString();
            else  dataJson = "";

            Logg.d("OneSignalExample:= " + dataJson);

            // A non-empty launch URL takes priority and opens WebViewActivity with the URL as both
            // header and address. Otherwise the JSON data is read as a NotificationModel and its
            // type chooses the screen, and with neither MainActivity opens.
            if (launchUrl != null && !launchUrl.equals("")) {
                Intent intent = new Intent(mInstance, WebViewActivity.class);
                intent.putExtra("header", launchUrl);
                intent.putExtra("url", launchUrl);
                // NEW_TASK is needed because the start comes from the Application context rather
                // than an activity; REORDER_TO_FRONT brings an existing instance forward instead
                // of stacking a copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mInstance.startActivity(intent);
            } else if(data != null){
                Gson gson = new Gson();
                NotificationModel model = gson.fromJson(dataJson, NotificationModel.class);

                // Type matching ignores case, so "Player" and "PLAYER" both open MainActivity with
                // the notification id.
                if(model.getType().toLowerCase().equals("player")){
                    Intent intent = new Intent(mInstance, MainActivity.class);
                    intent.putExtra("id", model.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mInstance.startActivity(intent);
                } else if(model.getType().toLowerCase().equals("news")){
                    Intent intent = new Intent(mInstance, WebViewActivity.class);
                    intent.putExtra("id", model.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mInstance.startActivity(intent);
                } else {
                    // Any other type opens MainActivity without an id.
                    Intent intent = new Intent(mInstance, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mInstance.startActivity(intent);
                }
            } else{
                Intent intent = new Intent(mInstance, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Calls this Application's own startActivity, the same object that mInstance
                // refers to.
                startActivity(intent);
            }

            // ActionTaken means a notification button was pressed rather than the body, and only
            // then is the button id logged.
            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
    }

    private void initCache() {
        // Both size limits are 10 * 1024 * 1000 = 10,240,000 bytes, and the cache is named after
        // the app_name string.
        com.telneno.appbase.util.CacheLibs mCacheLibs = new com.telneno.appbase.util.CacheLibs(getString(R.string.app_name), 10 * 1024 * 1000, 10 * 1024 * 1000);
        mCache = mCacheLibs.initDualCache(this);
    }

    private static DualCache<String> mCache;

    @Override
    public void onTerminate() {
        TypefaceHelper.destroy();
        super.onTerminate();
    }

    public static DualCache<String> getDualCache() {
        return mCache;
    }

    /**
     * synchronized only guards this read; mInstance itself is written once in onCreate, which runs
     * on the main thread.
     */
    public static synchronized AppSetting getInstance() {
        return mInstance;
    }

    //  =========== Firebase Analytic ===========//
    public static void sendAnalyticsEvent(String itemCategory, String contentType, String data) {
        // Logged as the standard SELECT_CONTENT event, with the three arguments filling its
        // item_category, content_type and item_name parameters.
        Bundle bundle = new Bundle();
        bundle.putString("item_category", itemCategory);
        bundle.putString("content_type", contentType);
        bundle.putString("item_name", data);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    public static void callLockScreen(Context context) {
        try {
            // Checking first avoids calling startService again while the lock screen service
            // already runs. Any exception from the check or the start is printed and ignored.
            boolean is_lockscreen_running = AppUtils.isServiceRunning(context,
                    LockscreenService.class.getName());
            if (!is_lockscreen_running) {
                Intent intent = new Intent(context, LockscreenService.class);
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Class<?> cls;
    private static boolean activityVisible;


    public static AppSetting get(Activity activity) {
        // The cast throws ClassCastException unless the activity's Application object is an
        // AppSetting.
        return (AppSetting) activity.getApplication();
    }


    /**
     * Large and extra-large layouts count as tablets; small and normal layouts do not.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs several fields, and masking with SCREENLAYOUT_SIZE_MASK keeps only
        // the size bits. A LARGE layout that also has the long-screen bit set therefore still
        // compares equal to SCREENLAYOUT_SIZE_LARGE.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);

    }



}
