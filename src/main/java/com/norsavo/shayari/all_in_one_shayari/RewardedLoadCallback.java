package com.norsavo.shayari.all_in_one_shayari;

/**
 * Load callback started by showAdMobRewarded. The reward listener is empty, so the editor opens
 * when the ad closes, whether or not a reward was earned.
 */
class RewardedLoadCallback extends h50 {

    final CreatePostFragment fragment;
    final int position;

    RewardedLoadCallback(CreatePostFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    // Ad loaded: show it, or fall back to the Facebook reward dialog
    @Override
    public void b(g50 rewardedAd) {
        fragment.rewardedAd = rewardedAd;
        // A null ad takes the Facebook reward dialog path with the same position.
        if (fragment.rewardedAd != null) {
            // Admob Rewarded Ads

            fragment.rewardedAd.c(fragment.getActivity(), new com.google.android.gms.ads.p() {

                @Override
                public void a(f50 rewardItem) {

                }
            });
        } else {
            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
            AppUtils.loadingDialog.dismiss();
            fragment.showFacebookRewardDialog(position);
            return;
        }
        fragment.rewardedAd.b(new RewardedShowCallback(this));
    }

    @Override
    public void a(com.google.android.gms.ads.m loadAdError) {
        fragment.rewardedAd = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
        AppUtils.loadingDialog.dismiss();
        fragment.showFacebookRewardDialog(position);

    }
}
