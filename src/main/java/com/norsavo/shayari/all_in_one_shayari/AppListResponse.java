/*
 * Gson fills apps from the reply's apps field; null if absent.
 */
package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * The maker's other apps.
 */
public class AppListResponse {
    private List<AppItem> apps;

    public List<AppItem> getApps() {
        return apps;
    }
}
