// Stand-in for the Google Mobile Ads SDK (ads): full-screen ad events, never called.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
