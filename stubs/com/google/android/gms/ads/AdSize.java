// Stand-in for the Google Mobile Ads SDK (ads): banner sizes.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

public final class AdSize {

    /** 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize();
    /** 300 x 250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
