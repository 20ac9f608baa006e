package com.norsavo.shayari.all_in_one_shayari;

/**
 * A shayari text of the server's list.
 */
public class OnlineShayariItem {
    private String text;

    public String getText() {
        return text;
    }
}
