/*
 * Keeps one online flag as a boolean in the app's default shared preferences, through static
 * helpers that take any Context.
 */
package com.telneno.thairadioplusplus.radiobuy.setting;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default SharedPreferences under the ISettingConstants keys.
 */
public class SettingManager implements ISettingConstants {

    public static void setOnline(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_ONLINE, value).apply();
    }

    public static boolean getOnline(Context context) {
        // Returns false until setOnline has stored a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ONLINE, false);
    }
}
