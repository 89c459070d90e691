// Stand-in for Android Checkout (Play billing library): it answers unpaid - billing supported, nothing
// purchased, every purchase flow fails; callbacks come on the main thread.
// The product type the app buys.
package org.solovyev.android.checkout;

public final class ProductTypes {

    public static final String IN_APP = "inapp";

    private ProductTypes() {
    }
}
