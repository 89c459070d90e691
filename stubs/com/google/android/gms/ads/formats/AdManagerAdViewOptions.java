// Stand-in for the Google Mobile Ads SDK (ads): banner view options.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads.formats;

public final class AdManagerAdViewOptions {

    private AdManagerAdViewOptions() {
    }

    public static final class Builder {
        public AdManagerAdViewOptions build() {
            return new AdManagerAdViewOptions();
        }
    }
}
