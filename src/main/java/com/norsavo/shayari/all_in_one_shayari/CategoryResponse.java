/*
 * Body of CategoryService's call; categories stays null if the reply omits it.
 */
package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * The sticker categories.
 */
public class CategoryResponse {
    private List<StickerCategory> categories;

    public List<StickerCategory> getCategories() {
        return categories;
    }
}
