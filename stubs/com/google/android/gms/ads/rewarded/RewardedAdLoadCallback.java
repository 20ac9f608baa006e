// Stand-in for Google Mobile Ads' RewardedAdLoadCallback, as AdMobRewarded's callers use it:
// hears how a rewarded ad's load ended.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;
import com.norsavo.shayari.all_in_one_shayari.RewardedAd;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
