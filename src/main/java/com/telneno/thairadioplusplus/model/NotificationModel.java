package com.telneno.thairadioplusplus.model;

/**
 * The additional data of a push notification: type ("player", "news", ...) and the item id.
 */
public class NotificationModel {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
