// Stand-in for Android Checkout (Play billing library): it answers unpaid - billing supported, nothing
// purchased, every purchase flow fails; callbacks come on the main thread.
// Called when the Play Store reports changed purchases (never, here).
package org.solovyev.android.checkout;

public interface PlayStoreListener {
    void onPurchasesChanged();
}
