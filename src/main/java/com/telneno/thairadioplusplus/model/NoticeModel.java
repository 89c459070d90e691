/*
 * Describes a notice: its title, a change stamp, and an acf block holding the text, an optional
 * image and a single button whose action decides how button_action_value is read.
 */
package com.telneno.thairadioplusplus.model;

/**
 * A notice. button_action is "url" (button_action_value is a link) or "player" (a station id).
 */
public class NoticeModel {
    private ListModel.Title title;
    /**
     * This is the same kind of last-change stamp as NewsModel.modified.
     */
    private String modified;
    private Acf acf;

    public ListModel.Title getTitle() {
        return title;
    }

    public String getModified() {
        return modified;
    }

    public Acf getAcf() {
        return acf;
    }

    public static class Acf {
        private String notice_content;
        private String button_title;
        private String button_action;
        private String button_action_value;
        private Image notice_image;

        public String getNotice_content() {
            return notice_content;
        }

        public String getButton_title() {
            return button_title;
        }

        public String getButton_action() {
            return button_action;
        }

        public String getButton_action_value() {
            return button_action_value;
        }

        public Image getNotice_image() {
            return notice_image;
        }
    }

    /**
     * Wraps a single image URL; RecAppModel uses this same type for its icon, so both read an
     * object with a url field.
     */
    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
