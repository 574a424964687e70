package ixdenor.selfiecamera.makeup.photoeditor.model;

import java.util.ArrayList;

/**
 * The sticker server's category list: {"data":[{"category_name":..., "category_small_thumb":...,
 * "category_zip_url":..., "is_lock":true|false}, ...]}.
 */
public class Category {
    public ArrayList<Data> data = new ArrayList<>();

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One category: its tab title, a thumbnail url, the url of the zip holding its sticker images,
     * and whether it is locked until the app is purchased.
     */
    public static class Data {
        public String category_name;
        public String category_small_thumb;
        public String category_zip_url;
        public boolean is_lock;

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_small_thumb() {
            return category_small_thumb;
        }

        public String getCategory_zip_url() {
            return category_zip_url;
        }

        public boolean getIs_lock() {
            return is_lock;
        }
    }
}
