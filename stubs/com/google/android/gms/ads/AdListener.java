// Stand-in for the Google Mobile Ads SDK (ads): ad events, never called.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
