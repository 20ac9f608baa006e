// Stand-in for Google Mobile Ads' RewardedAdLoadCallback, as RewardedAd.load's callers use it.
package com.norsavo.shayari.all_in_one_shayari;

import com.google.android.gms.ads.m;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(m loadAdError) {
    }
}
