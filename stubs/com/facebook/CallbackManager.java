// Stand-in for the Facebook SDK (sign-in and sharing): a callback manager with nothing to route.
package com.facebook;

public interface CallbackManager {

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
