package com.norsavo.shayari.all_in_one_shayari;

import java.io.Serializable;

/**
 * A template (type 0, with its shayari) or background (type 1) picture. Premium is 1 for a premium
 * one. Serializable so the loaded list can go to the editor in an intent.
 */
public class Template implements Serializable {
    private String imageUrl;
    private String shayari;
    private int premium;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShayari() {
        return shayari;
    }

    public int getPremium() {
        return premium;
    }
}
