// Stand-in for the Google Mobile Ads SDK (ads): the status initialize() would report.
// There is no ad service here: no ad ever loads and no load callback fires.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
