/*
 * Receives the result of an AdMob rewarded load started by CreatePostFragment.showAdMobRewarded,
 * keeping the fragment and gate position. A loaded ad is stored in the fragment's rewardedAd,
 * shown with an empty reward listener, and then given a RewardedShowCallback that carries this
 * object onward; a null or failed load logs the failure, dismisses the loading dialog and opens
 * the Facebook reward dialog instead. On success the loading dialog stays up until
 * RewardedShowCallback closes it.
 */
package com.norsavo.shayari.all_in_one_shayari;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {

    final CreatePostFragment fragment;
    final int position;

    RewardedLoadCallback(CreatePostFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    // Ad loaded: show it, or fall back to the Facebook reward dialog
    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        fragment.rewardedAd = rewardedAd;
        if (fragment.rewardedAd != null) {
            // Admob Rewarded Ads

            fragment.rewardedAd.show(fragment.getActivity(), new OnUserEarnedRewardListener() {

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {

                }
            });
        } else {
            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
            AppUtils.loadingDialog.dismiss();
            fragment.showFacebookRewardDialog(position);
            return;
        }
        fragment.rewardedAd.setFullScreenContentCallback(new RewardedShowCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        fragment.rewardedAd = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
        AppUtils.loadingDialog.dismiss();
        fragment.showFacebookRewardDialog(position);

    }
}
