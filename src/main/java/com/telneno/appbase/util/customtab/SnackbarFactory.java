/*
 * Builds a short-duration Snackbar on the given anchor view and paints its root view with the app
 * theme colour read from the context's resources; the caller must still call show().
 */
package com.telneno.appbase.util.customtab;

import android.content.Context;
import android.view.View;

import com.telneno.thairadioplusplus.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarFactory {

    public static Snackbar createSnackbar(Context context, View anchorView, String message) {

        Snackbar snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_SHORT);

        View snackbarLayout = snackbar.getView();

        int bgColor = context.getResources().getColor(R.color.theme_app);
        snackbarLayout.setBackgroundColor(bgColor);

        return snackbar;
    }

}
