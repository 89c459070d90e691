/*
 * Holds one news post's title, link, change stamp, caption, promotional text and image; title and
 * image reuse ListModel's nested types, so they share the JSON shape of a station.
 */
package com.telneno.thairadioplusplus.model;

/**
 * A news post; modified is the server's last-change stamp, compared as text.
 */
public class NewsModel {
    /**
     * The display text is title.getRendered().
     */
    private ListModel.Title title;
    private String link;
    private String modified;
    private Acf acf;
    private ListModel.BetterFeaturedImage better_featured_image;

    public ListModel.Title getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getModified() {
        return modified;
    }

    public Acf getAcf() {
        return acf;
    }

    public ListModel.BetterFeaturedImage getBetter_featured_image() {
        return better_featured_image;
    }

    /**
     * Only these two acf values are read from a post.
     */
    public static class Acf {
        private String caption;
        private String promotional_text;

        public String getCaption() {
            return caption;
        }

        public String getPromotional_text() {
            return promotional_text;
        }
    }
}
