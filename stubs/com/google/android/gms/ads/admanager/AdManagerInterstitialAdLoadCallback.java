// Stand-in for the Google Mobile Ads SDK (ads): the interstitial load callback, never called.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {

    public void onAdLoaded(AdManagerInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
