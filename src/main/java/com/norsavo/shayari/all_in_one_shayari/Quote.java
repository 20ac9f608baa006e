package com.norsavo.shayari.all_in_one_shayari;

/**
 * A quote picture of the server's quotes list.
 */
public class Quote {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
