package com.norsavo.shayari.all_in_one_shayari;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's preferences, where SpleshActivity keeps the token the settings call gives under tokenKey for
 * the requests of every screen.
 */
public class AnalyticsTracker {

    public static SharedPreferences preferences;
    public static final String tokenKey = "token";

    public AnalyticsTracker(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
