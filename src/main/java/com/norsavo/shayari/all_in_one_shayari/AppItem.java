package com.norsavo.shayari.all_in_one_shayari;

/**
 * One of the maker's other apps: its name, store package id and icon.
 */
public class AppItem {
    private String name;
    private String packageId;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
