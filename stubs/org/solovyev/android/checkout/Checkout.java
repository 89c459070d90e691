// Stand-in for Android Checkout (Play billing library): it answers unpaid - billing supported, nothing
// purchased, every purchase flow fails; callbacks come on the main thread.
// Checkout makes the per-activity billing session.
package org.solovyev.android.checkout;

import android.app.Activity;

public class Checkout {

    final Billing billing;

    Checkout(Billing billing) {
        this.billing = billing;
    }

    public static ActivityCheckout forActivity(Activity activity, Billing billing) {
        return new ActivityCheckout(billing);
    }
}
