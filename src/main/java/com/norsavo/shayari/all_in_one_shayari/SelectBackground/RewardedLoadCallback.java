package com.norsavo.shayari.all_in_one_shayari.SelectBackground;

import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.f50;
import com.norsavo.shayari.all_in_one_shayari.RewardedAd2;
import com.norsavo.shayari.all_in_one_shayari.RewardedAdLoadCallback2;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Load callback for the Google rewarded ad. A load failure falls back to the timer dialog, so the
 * user can still unlock the item.
 */
class RewardedLoadCallback extends RewardedAdLoadCallback2 {
    final SelectBGActivity activity;
    final int position;

    RewardedLoadCallback(SelectBGActivity selectBGActivity, int position) {
        this.activity = selectBGActivity;
        this.position = position;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.rewardedAd = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
        AppUtils.loadingDialog.dismiss();
        activity.showRewardTimerDialog(position);
    }

    @Override
    public void onAdLoaded(RewardedAd2 RewardedAd) {
        activity.rewardedAd = RewardedAd;

        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(f50 rewardItem) {
                }
            });
        } else {
            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
            AppUtils.loadingDialog.dismiss();
            activity.showRewardTimerDialog(position);
        }
        activity.rewardedAd.setFullScreenContentCallback(new RewardedAdCallback(this));
    }
}
