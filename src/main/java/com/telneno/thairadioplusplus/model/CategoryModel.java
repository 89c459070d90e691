package com.telneno.thairadioplusplus.model;

/**
 * A station category. The first one the server lists carries the tab menu: comma lists of ids,
 * types and labels that line up by index.
 */
public class CategoryModel {
    private Acf acf;

    public Acf getAcf() {
        return acf;
    }

    public static class Acf {
        private String main_title_maquee_android;
        private String main_menu;
        private String main_menu_type;
        private String main_menu_label;

        public String getMain_title_maquee_android() {
            return main_title_maquee_android;
        }

        public String getMain_menu() {
            return main_menu;
        }

        public String getMain_menu_type() {
            return main_menu_type;
        }

        public String getMain_menu_label() {
            return main_menu_label;
        }
    }
}
