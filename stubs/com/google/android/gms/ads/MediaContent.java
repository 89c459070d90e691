// Stand-in for the Google Mobile Ads SDK (ads): a native ad's media.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
