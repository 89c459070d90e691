// Stand-in for the Google Mobile Ads SDK (ads): an ad's video control, with no video.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

public final class VideoController {

    private VideoController() {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
