package com.norsavo.shayari.all_in_one_shayari;

/**
 * A category of templates, backgrounds and shayari, with its picture.
 */
public class Category {
    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
