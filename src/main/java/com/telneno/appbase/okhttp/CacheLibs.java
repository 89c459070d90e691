package com.telneno.appbase.okhttp;

import android.content.Context;

import com.telneno.appbase.AppPref;
import com.orhanobut.hawk.Hawk;

/**
 * Persistent cache of response bodies by key, kept in the app's Hawk store.
 */
public class CacheLibs {

    public interface addOnListenerGet {
        void onSuccess(String json);

        void onFailure(Exception e);
    }

    /**
     * Builds the Hawk store if the application has not done so yet.
     */
    public static void initCaching(Context context) {
        if (!Hawk.isBuilt()) {
            AppPref.initial(context.getApplicationContext());
        }
    }

    /**
     * A missing key reaches onSuccess as null.
     */
    public static void getObject(String key, addOnListenerGet listener) {
        String json;
        try {
            json = Hawk.get(key);
        } catch (Exception e) {
            listener.onFailure(e);
            return;
        }
        listener.onSuccess(json);
    }

    public static void putObject(String key, String value) {
        Hawk.put(key, value);
    }
}
