// Stand-in for the Google Mobile Ads SDK (ads): the banner-loaded callback, never called.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public interface OnAdManagerAdViewLoadedListener {
    void onAdManagerAdViewLoaded(AdManagerAdView adView);
}
