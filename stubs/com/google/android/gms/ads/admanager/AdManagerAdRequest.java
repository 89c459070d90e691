// Stand-in for the Google Mobile Ads SDK (ads): an ad request.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {

    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
