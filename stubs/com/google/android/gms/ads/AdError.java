// Stand-in for the Google Mobile Ads SDK (ads): an ad error (never made).
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

public class AdError {

    AdError() {
    }
}
