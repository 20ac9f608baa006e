/*
 * Receives the result of loading a Google rewarded ad for SelectBGActivity, holding the activity
 * and the clicked position for the callbacks that follow. A loaded ad is stored on the activity,
 * shown and given a RewardedAdCallback. A failed load logs the event, closes the loading dialog
 * and opens the timer dialog instead, so the user can still unlock the item.
 */
package com.norsavo.shayari.all_in_one_shayari.SelectBackground;

import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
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
    public void onAdLoaded(RewardedAd rewardedAd) {
        activity.rewardedAd = rewardedAd;

        if (activity.rewardedAd != null) {
            // The reward listener does nothing; the unlock happens in RewardedAdCallback when the
            // ad is dismissed.
            activity.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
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
