// Stand-in for the OneSignal 3.x SDK (push notifications): a notification's custom data and launch URL.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;
    public String launchURL;

    public OSNotificationPayload(JSONObject additionalData, String launchURL) {
        this.additionalData = additionalData;
        this.launchURL = launchURL;
    }
}
