package com.norsavo.shayari.all_in_one_shayari;

/**
 * One row of the bundled database as MessageActivity reads it: the message and its category name.
 */
public class ShayariItem {
    private String message;
    private String categoryName;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
