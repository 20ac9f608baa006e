package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * One page of quotes, with the page number and the number of pages.
 */
public class QuotesResponse {
    private List<Quote> quotes;
    private int currentPage;
    private int totalPages;

    public List<Quote> getQuotes() {
        return quotes;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
