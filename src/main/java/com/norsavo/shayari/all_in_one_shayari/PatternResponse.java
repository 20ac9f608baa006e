package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * One page of text patterns, with the page number and the last page number.
 */
public class PatternResponse {
    private List<PatternItem> patterns;
    private int currentPage;
    private int lastPage;

    public List<PatternItem> getPatterns() {
        return patterns;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }
}
