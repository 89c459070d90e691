// Stand-in for Facebook Audience Network (ads): NativeAd exists only as a field type; no ad is ever made.
package com.facebook.ads;

public class NativeAd {

    private NativeAd() {
    }
}
