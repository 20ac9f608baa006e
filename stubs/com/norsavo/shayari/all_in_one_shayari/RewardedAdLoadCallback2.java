// Stand-in for Google Mobile Ads' RewardedAdLoadCallback, as RewardedAd2.load's callers use it.
package com.norsavo.shayari.all_in_one_shayari;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback2 {

    public void onAdLoaded(RewardedAd2 rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
