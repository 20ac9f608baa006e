/*
 * A holder for a sticker category's id and name; no method in it sets them.
 */
package com.norsavo.shayari.all_in_one_shayari;

/**
 * A sticker category.
 */
public class StickerCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
