package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * One page of templates of a category and type, with the page number and the number of pages.
 */
public class TemplatePage {
    private List<Template> templates;
    private int currentPage;
    private int totalPages;

    public List<Template> getTemplates() {
        return templates;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
