package com.norsavo.shayari.all_in_one_shayari;

import android.content.res.Resources;

public class ScreenUtils {

    // Width of the screen in pixels.
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
