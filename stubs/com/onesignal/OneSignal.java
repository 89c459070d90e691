// Stand-in for the OneSignal 3.x SDK (push notifications): no push service; init() keeps the
// notification-opened handler, and handleNotificationOpen() lets whoever plays the push service
// (a test or a start command) hand it a tapped notification.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /** The init settings; only the opened-handler is kept. */
    public static final class Builder {
        private NotificationOpenedHandler openedHandler;

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder autoPromptLocation(boolean prompt) {
            return this;
        }

        public void init() {
            sOpenedHandler = openedHandler;
        }
    }

    private static volatile NotificationOpenedHandler sOpenedHandler;

    private OneSignal() {
    }

    /** Nothing in this stand-in logs. */
    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Hands a tapped notification to the handler registered by init() (nothing if none), on the calling thread. */
    public static void handleNotificationOpen(OSNotificationOpenResult result) {
        NotificationOpenedHandler handler = sOpenedHandler;
        if (handler != null) {
            handler.notificationOpened(result);
        }
    }
}
