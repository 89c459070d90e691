// Stand-in for the Google Mobile Ads SDK (ads): initialize() does nothing and never calls back.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
