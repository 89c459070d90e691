// Stand-in for RateThisApp (rate-the-app prompt): counts launches and, past 10 launches or 7 days
// since the first launch, asks the user to rate the app on the store until they rate or opt out.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateThisApp {

    private static final String PREFS = "RateThisApp";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final int LAUNCH_TIMES = 10;
    private static final long DAYS_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private RateThisApp() {
    }

    /** Call once per launch: counts it and remembers the first launch time. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.apply();
    }

    /** Shows the rate dialog when due and not opted out; returns whether it was shown. */
    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences prefs = prefs(context);
        boolean due = prefs.getInt(KEY_LAUNCH_TIMES, 0) >= LAUNCH_TIMES
                || System.currentTimeMillis() - prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()) >= DAYS_MILLIS;
        if (prefs.getBoolean(KEY_OPT_OUT, false) || !due) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate")
                .setMessage("Do you like the app? Give it stars on the store.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    optOut(context);
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // no store app on this device
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> prefs(context).edit()
                        .putInt(KEY_LAUNCH_TIMES, 0)
                        .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                        .apply())
                .setNegativeButton("No", (dialog, which) -> optOut(context))
                .show();
        return true;
    }

    private static void optOut(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
