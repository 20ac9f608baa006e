// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener; the callers name the reward item
// both RewardItem and f50. No ad is ever shown here, so no reward is earned.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.norsavo.shayari.all_in_one_shayari.f50;

public interface OnUserEarnedRewardListener {

    default void onUserEarnedReward(RewardItem rewardItem) {
    }

    default void onUserEarnedReward(f50 rewardItem) {
    }
}
