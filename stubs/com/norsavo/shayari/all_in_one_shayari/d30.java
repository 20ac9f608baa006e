// Stand-in for Google Mobile Ads' InterstitialAd (short name d30): e(...) loads, d(activity)
// shows, b(callback) sets the full-screen callback. There is no ad server: every load reports no
// ad to the callback after e(...) has returned, so no instance is ever made.
package com.norsavo.shayari.all_in_one_shayari;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.l;

public abstract class d30 {

    public static void e(Context context, String adUnitId, b30 adRequest, e30 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.a(new LoadAdError()));
    }

    public abstract void d(Activity activity);

    public abstract void b(l fullScreenContentCallback);
}
