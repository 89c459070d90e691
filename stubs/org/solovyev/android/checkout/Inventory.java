// Stand-in for Android Checkout (Play billing library): it answers unpaid - billing supported, nothing
// purchased, every purchase flow fails; callbacks come on the main thread.
// Inventory: the request, its callback and the products loaded (in-app only, owned only when paid).
package org.solovyev.android.checkout;

public final class Inventory {

    private Inventory() {
    }

    public static final class Request {
        private Request() {
        }

        public static Request create() {
            return new Request();
        }

        public Request loadAllPurchases() {
            return this;
        }
    }

    public interface Callback {
        void onLoaded(Products products);
    }

    public static final class Products {
        private final Product inApp;

        Products(boolean paid) {
            inApp = new Product(true, paid);
        }

        /** The product of that type; only ProductTypes.IN_APP exists here. */
        public Product get(String productType) {
            return ProductTypes.IN_APP.equals(productType) ? inApp : null;
        }
    }

    public static final class Product {
        public final boolean supported;
        private final boolean purchased;

        Product(boolean supported, boolean purchased) {
            this.supported = supported;
            this.purchased = purchased;
        }

        /** Any sku asked for counts as owned exactly when the test-only paid switch is on. */
        public boolean isPurchased(String sku) {
            return purchased;
        }
    }
}
