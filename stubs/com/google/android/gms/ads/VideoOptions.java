// Stand-in for the Google Mobile Ads SDK (ads): video options for native ads.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
