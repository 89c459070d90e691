// Stand-in for Android Checkout (Play billing library): it answers unpaid - billing supported, nothing
// purchased, every purchase flow fails; callbacks come on the main thread.
// Billing holds the configuration and the private "paid" switch, which only a test sets (by reflection).
package org.solovyev.android.checkout;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Billing {

    /**
     * Only a test sets this, by reflection; nothing in the app can. When true, purchase flows
     * succeed and the inventory reports the requested skus as owned.
     */
    private boolean paid;

    /** Kept only; the public key is never read, decoded or checked. */
    private final DefaultConfiguration configuration;
    private final List<PlayStoreListener> playStoreListeners = new CopyOnWriteArrayList<>();

    public Billing(Context context, DefaultConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Kept; with no Play Store here, purchases never change and the listeners are never called. */
    public void addPlayStoreListener(PlayStoreListener listener) {
        playStoreListeners.add(listener);
    }

    boolean isPaid() {
        return paid;
    }

    public abstract static class DefaultConfiguration {
        public abstract String getPublicKey();
    }
}
