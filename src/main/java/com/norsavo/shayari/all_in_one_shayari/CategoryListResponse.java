package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * The categories of one type (1 templates and shayari, 0 backgrounds).
 */
public class CategoryListResponse {
    private List<Category2> categories;

    public List<Category2> getCategories() {
        return categories;
    }
}
