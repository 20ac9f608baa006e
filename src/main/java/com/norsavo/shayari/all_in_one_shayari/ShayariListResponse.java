package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * One page of the shayari of a category and language, with the page number and the number of pages.
 */
public class ShayariListResponse {
    private List<OnlineShayariItem> shayaris;
    private int currentPage;
    private int totalPages;

    public List<OnlineShayariItem> getShayaris() {
        return shayaris;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
