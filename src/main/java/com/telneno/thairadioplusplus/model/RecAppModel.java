/*
 * Holds a recommended app's title, description, store link, promotional text and icon, all nested
 * under acf.
 */
package com.telneno.thairadioplusplus.model;

/**
 * A recommended app with its store link.
 */
public class RecAppModel {
    private Acf acf;

    public Acf getAcf() {
        return acf;
    }

    public static class Acf {
        private String title;
        private String description;
        private String link_playstore;
        private String promotional_text;
        /**
         * This reuses NoticeModel.Image, so the icon arrives as an object whose url field holds
         * the address; read it with getIcon_image().getUrl().
         */
        private NoticeModel.Image icon_image;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink_playstore() {
            return link_playstore;
        }

        public String getPromotional_text() {
            return promotional_text;
        }

        public NoticeModel.Image getIcon_image() {
            return icon_image;
        }
    }
}
