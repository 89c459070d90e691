// Stand-in for the OneSignal 3.x SDK (push notifications): a received notification.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;

    public OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
