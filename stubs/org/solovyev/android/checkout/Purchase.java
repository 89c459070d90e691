// Stand-in for Android Checkout (Play billing library): it answers unpaid - billing supported, nothing
// purchased, every purchase flow fails; callbacks come on the main thread.
// A completed purchase (only ever made when the test-only paid switch is on).
package org.solovyev.android.checkout;

public final class Purchase {

    public final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }
}
