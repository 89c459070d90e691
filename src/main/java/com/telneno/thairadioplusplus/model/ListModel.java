package com.telneno.thairadioplusplus.model;

/**
 * A station as the server's JSON gives it; Gson fills the fields by their JSON names.
 */
public class ListModel {
    private int id;
    private Title title;
    private String link;
    private Acf acf;
    private BetterFeaturedImage better_featured_image;
    /**
     * Index of the station in the list it was last sorted into.
     */
    private int position;

    public int getId() {
        return id;
    }

    public Title getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public Acf getAcf() {
        return acf;
    }

    public BetterFeaturedImage getBetter_featured_image() {
        return better_featured_image;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class Title {
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    /**
     * link is the stream URL; order is numeric text.
     */
    public static class Acf {
        private String link;
        private String frequency;
        private String order;
        private String caption;

        public String getLink() {
            return link;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getOrder() {
            return order;
        }

        public String getCaption() {
            return caption;
        }
    }

    public static class BetterFeaturedImage {
        private String source_url;

        public String getSource_url() {
            return source_url;
        }
    }
}
