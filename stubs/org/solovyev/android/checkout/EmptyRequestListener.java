// Stand-in for Android Checkout (Play billing library): it answers unpaid - billing supported, nothing
// purchased, every purchase flow fails; callbacks come on the main thread.
// A RequestListener whose methods do nothing.
package org.solovyev.android.checkout;

public class EmptyRequestListener<R> implements RequestListener<R> {

    @Override
    public void onSuccess(R result) {
    }

    @Override
    public void onError(int response, Exception e) {
    }
}
