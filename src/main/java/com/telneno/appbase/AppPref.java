/*
 * Keeps the app's small persisted settings in two stores. The nested get and put classes read and
 * write named values through Hawk, and initial must set Hawk up before any of them is called. Each
 * getter returns a default when its key is absent, and on any exception it prints the error and
 * returns a fallback; each setter swallows failures the same way. Login data lives apart in the
 * private "UserLogin" SharedPreferences file: the Get methods read it, IS_ADMIN matches the stored
 * Facebook id against ID_ADMIN, and Logout wipes that file, cancels notifications and can restart
 * at the splash screen.
 */
package com.telneno.appbase;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telneno.thairadioplusplus.activity.SplashActivity;
import com.telneno.thairadioplusplus.model.ListModel;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.util.ArrayList;

public class AppPref {

    private static final String empty = "";



    /**
     * Builds Hawk with NoEncryption, so values are stored without encryption; AppSetting.onCreate
     * calls this before anything reads or writes through get or put.
     */
    public static void initial(Context context) {
        Hawk.init(context).setEncryption(new NoEncryption()).build();
    }

    /**
     * Each admin id is wrapped in braces inside one string, and IS_ADMIN relies on that wrapping
     * to match whole ids only.
     */
    public static String ID_ADMIN = "(Admin One){100000000000001},(Admin Two){1000000002}";


    /**
     * Key strings here must match those in put exactly, because each getter and setter pair shares
     * one Hawk key.
     */
    public static class get {

        public static ArrayList<ListModel> listFav(){
            try {
                // A missing list yields a new empty list, so callers can iterate the result
                // without a null check.
                return  Hawk.get("listFav", new ArrayList<>());
            } catch (Exception e){
                e.printStackTrace();
                return  new ArrayList<ListModel>();
            }
        }

        public static String lastModified(){
            try {
                // An unset timestamp reads as an empty string rather than null.
                return  Hawk.get("lastModified", "");
            } catch (Exception e){
                e.printStackTrace();
                return "";
            }
        }
        public static String lastModifiedNews(){
            try {
                return  Hawk.get("lastModifiedNews", "");
            } catch (Exception e){
                e.printStackTrace();
                return "";
            }
        }

        public static boolean isBadgeNews(){
            try {
                // The news badge is off until put.isBadgeNews(true) has been stored.
                return Hawk.get("isBadgeNews", false);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public static boolean islockGuild(){
            try {
                // Unset, the guide lock reads as true, so only an explicit put of false turns it
                // off; isPlayGuild and isShowLockScreen below share this true default.
                return Hawk.get("islockGuild", true);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public static boolean isPlayGuild(){
            try {
                return Hawk.get("isPlayGuild", true);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public static boolean isRate(){
            try {
                return Hawk.get("isRate", false);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public static boolean isShowLockScreen(){
            try {
                return Hawk.get("isShowLockScreen", true);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public static boolean isShowLockScreenPlayRadio(){
            try {
                return Hawk.get("isShowLockScreenPlayRadio", false);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }



        public static int lastPosition(){
            try {
                // Defaults to 0, the first index, when no position has been saved.
                return Hawk.get("lastPosition", 0);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public static ArrayList<ListModel> lastList(){
            try {
                // Read together with lastPosition; both default to an empty list and index 0 when
                // nothing was saved.
                return  Hawk.get("lastList", new ArrayList<>());
            } catch (Exception e){
                e.printStackTrace();
                return  new ArrayList<ListModel>();
            }
        }



    }

    /**
     * Each setter overwrites the value under its key. A failure is printed and dropped, so the
     * caller gets no signal that the write did not happen.
     */
    public static class put {

        public static void listFav(ArrayList<ListModel> value){
            try {
                Hawk.put("listFav", value);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        public static void lastModified(String value){
            try {
                Hawk.put("lastModified", value);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        public static void lastModifiedNews(String value){
            try {
                Hawk.put("lastModifiedNews", value);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        public static void isBadgeNews(boolean value){
            try {
                Hawk.put("isBadgeNews", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void islock(boolean value){
            try {
                Hawk.put("islock", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void islockGuild(boolean value){
            try {
                Hawk.put("islockGuild", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void isPlayGuild(boolean value){
            try {
                Hawk.put("isPlayGuild", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void isRate(boolean value){
            try {
                Hawk.put("isRate", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void isShowLockScreen(boolean value){
            try {
                Hawk.put("isShowLockScreen", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void isShowLockScreenPlayRadio(boolean value){
            try {
                Hawk.put("isShowLockScreenPlayRadio", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void lastPosition(int value){
            try {
                Hawk.put("lastPosition", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void lastList(ArrayList<ListModel> value){
            try {
                Hawk.put("lastList", value);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

















    /**
     * Preference key constants
     */
    public static String PREF_KEY_USERLOGIN = "UserLogin";
    public static String PREF_KEY_USERDEVICE = "UserDevice";


    /**
     * The stored id is wrapped in braces before the substring test, so an id of 1000000002 looks
     * for "{1000000002}" and matches, while a shorter id such as 100000 finds no "{100000}" and is
     * not treated as an admin, even though its digits appear inside a longer id.
     */
    public static boolean IS_ADMIN(Context context) {

        if (ID_ADMIN.contains("{" + GetFacebookUID(context) + "}")) {
            return true;
        }
        return false;
    }

    /**
     * A missing key returns the empty default, not null.
     */
    public static String GetTokenApplication(Context context) {
        String TokenApplication = "";
        // Reads from the same private "UserLogin" file as GetUserId and GetFacebookUID, the file
        // that ClearPreferencesFromCurrentApplicationToken wipes.
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY_USERLOGIN, Context.MODE_PRIVATE);
        TokenApplication = pref.getString("TokenApplication", empty);
        return TokenApplication;
    }

    public static String GetUserId(Context context) {
        String userId = "";
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY_USERLOGIN, Context.MODE_PRIVATE);
        userId = pref.getString("userId", empty);
        return userId;
    }

    public static String GetFacebookUID(Context context) {
        String FacebookUID = "";
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY_USERLOGIN, Context.MODE_PRIVATE);
        FacebookUID = pref.getString("FacebookUID", empty);
        return FacebookUID;
    }

    /**
     * Removes every key in the UserLogin file, token, userId and FacebookUID alike; commit writes
     * synchronously, so the values are gone before Logout goes on.
     */
    public static void ClearPreferencesFromCurrentApplicationToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY_USERLOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Login data is cleared before any navigation, and every notification the app is showing is
     * cancelled. With isGotoSplash false the current screens stay open and the caller decides what
     * follows.
     */
    public static void Logout(Activity activity, boolean isGotoSplash) {
        AppPref.ClearPreferencesFromCurrentApplicationToken(activity.getApplicationContext());
        NotificationManager mNotificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

        if (isGotoSplash) {
            Intent intent = new Intent(activity.getApplicationContext(), SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the existing task, so the splash screen
            // becomes its only activity and back cannot return to the logged-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }


    }

}
