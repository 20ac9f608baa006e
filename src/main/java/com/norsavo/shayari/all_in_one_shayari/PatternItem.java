package com.norsavo.shayari.all_in_one_shayari;

/**
 * A text pattern picture. Lock status is 1 for a locked one.
 */
public class PatternItem {
    private String imageUrl;
    private int lockStatus;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLockStatus() {
        return lockStatus;
    }
}
