/*
 * Wraps the Logger library behind a static debug switch. init sets the switch and initializes
 * Logger, and each logging method does nothing while the switch is false. toast ignores the
 * switch.
 */
package com.telneno.appbase.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.Objects;

public class Logg {

    /**
     * Starts true, so messages are logged even before init is called.
     */
    private static boolean isDebug = true;

    public static void i(Object message) {
        // With logging on, message must be non-null, since toString() is called on it.
        if (isDebug) Logger.i(message.toString());
    }

    public static void d(Object message) {
        if (isDebug) Logger.d(message.toString());
    }

    public static void e(Object message) {
        if (isDebug) Logger.e(message.toString());
    }
    public static void t(Object message) {
        if (isDebug) Logger.t(message.toString());
    }
    public static void w(Object message) {
        if (isDebug) Logger.w(message.toString());
    }

    /**
     * Formats the json content and print it
     *
     * @param json the json content
     */
    public static void json(Objects json) {
        if (isDebug) Logger.json(json.toString());
    }

    public static void json(Object object) {
        if (isDebug){
            // Serializes the object with Gson, so the logged text is its JSON form rather than its
            // toString().
            Gson gson = new Gson();
            Logger.json(gson.toJson(object));
        }
    }

    public static void init(boolean isDebug,String tag) {
        Logg.isDebug = isDebug;
        Logger.init(tag);

    }

    public static void init(boolean isDebug) {
        Logg.isDebug = isDebug;
        Logger.init();
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void toast(Activity activity,Object message){
        Toast.makeText(activity, message.toString(), Toast.LENGTH_SHORT).show();
    }
}
