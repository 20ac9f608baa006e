package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * The categories of one type (1 templates and shayari, 0 backgrounds).
 */
public class CategoryListResponse {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
