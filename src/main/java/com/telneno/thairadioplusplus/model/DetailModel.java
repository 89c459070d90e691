/*
 * Holds one row of a detail list as a type key, a ListModel and a visibility flag, each in a plain
 * mutable field.
 */
package com.telneno.thairadioplusplus.model;

public class DetailModel {
    /**
     * Type keys for setType, each string equal to its constant's name, so they can be compared
     * with equals.
     */
    public static final String TYPE_REC = "TYPE_REC";
    public static final String TYPE_SHARE = "TYPE_SHARE";
    public static final String TYPE_RATE = "TYPE_RATE";
    public static final String TYPE_NEWS = "TYPE_NEWS";
    public static final String TYPE_FAVOURITE = "TYPE_FAVOURITE";
    public static final String TYPE_FAVOURITED = "TYPE_FAVOURITED";
    public static final String TYPE_SLEEP = "TYPE_SLEEP";

    public static final String TYPE_ADS_GOOGLE = "TYPE_ADS_GOOGLE";
    public static final String TYPE_ADS_FACEBOOK = "TYPE_ADS_FACEBOOK";

    private String type;
    private ListModel listModel;
    /**
     * Stays false until setShow is called.
     */
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ListModel getListModel() {
        return listModel;
    }

    public void setListModel(ListModel listModel) {
        this.listModel = listModel;
    }
}
