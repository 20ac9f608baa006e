// Stand-in for Google Mobile Ads' RewardedAd (short name g50): a(...) loads, c(activity, listener)
// shows, b(callback) sets the full-screen callback. There is no ad server: every load reports no
// ad to the callback after a(...) has returned, so no instance is ever made.
package com.norsavo.shayari.all_in_one_shayari;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.p;

public abstract class g50 {

    public static void a(Context context, String adUnitId, b30 adRequest, h50 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.a(new LoadAdError()));
    }

    public abstract void c(Activity activity, p rewardListener);

    public abstract void b(l fullScreenContentCallback);
}
