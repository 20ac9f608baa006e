package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * One page of the stickers of a category, with the page number and the last page number.
 */
public class ShayariResponse {
    private List<StickerItem> stickers;
    private int currentPage;
    private int lastPage;

    public List<StickerItem> getStickers() {
        return stickers;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }
}
