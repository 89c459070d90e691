// Stand-in for the Google Mobile Ads SDK (ads): a banner view (never made by the SDK here).
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdManagerAdView extends FrameLayout {

    public AdManagerAdView(Context context) {
        super(context);
    }
}
