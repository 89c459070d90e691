// Stand-in for Android Checkout (Play billing library): it answers unpaid - billing supported, nothing
// purchased, every purchase flow fails; callbacks come on the main thread.
// ActivityCheckout loads the inventory and runs purchase flows; after stop() no callback is delivered.
package org.solovyev.android.checkout;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ActivityCheckout extends Checkout {

    /** Play Billing's ITEM_UNAVAILABLE response code. */
    private static final int ITEM_UNAVAILABLE = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean stopped;

    ActivityCheckout(Billing billing) {
        super(billing);
    }

    public void start() {
        stopped = false;
    }

    public void stop() {
        stopped = true;
    }

    public void loadInventory(Inventory.Request request, final Inventory.Callback callback) {
        final Inventory.Products products = new Inventory.Products(billing.isPaid());
        post(() -> callback.onLoaded(products));
    }

    public void startPurchaseFlow(String productType, final String sku, String payload,
            final RequestListener<Purchase> listener) {
        if (billing.isPaid()) {
            post(() -> listener.onSuccess(new Purchase(sku)));
        } else {
            post(() -> listener.onError(ITEM_UNAVAILABLE,
                    new Exception("Purchase not available: " + sku)));
        }
    }

    /** No billing screen is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void post(final Runnable callback) {
        main.post(() -> {
            if (!stopped) {
                callback.run();
            }
        });
    }
}
