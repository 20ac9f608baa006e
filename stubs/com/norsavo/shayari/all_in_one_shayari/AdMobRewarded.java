// Stand-in for Google Mobile Ads' RewardedAd.load, as CreatPostActivity calls it. There is no ad
// server: every load reports no ad to the callback after load(...) has returned.
package com.norsavo.shayari.all_in_one_shayari;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public abstract class AdMobRewarded {

    public static void load(Context context, String adUnitId, AdLoadRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(new LoadAdError()));
    }
}
