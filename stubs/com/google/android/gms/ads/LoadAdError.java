// Stand-in for the Google Mobile Ads SDK (ads): a load error (never made).
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    private LoadAdError() {
    }
}
