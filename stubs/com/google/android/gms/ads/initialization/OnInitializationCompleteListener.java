// Stand-in for the Google Mobile Ads SDK (ads): the initialize() callback, never called.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
