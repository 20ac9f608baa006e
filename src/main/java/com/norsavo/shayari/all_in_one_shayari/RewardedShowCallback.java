/*
 * Follows an AdMob rewarded ad shown by RewardedLoadCallback, using its fragment and gate
 * position. Once the ad is on screen the fragment's rewardedAd is cleared; a show failure falls
 * back to the Facebook reward dialog, and a dismissal closes the loading dialog, logs the event
 * and calls openEditor, so the gated action goes on after the ad closes.
 */
package com.norsavo.shayari.all_in_one_shayari;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedShowCallback extends FullScreenContentCallback {
    final RewardedLoadCallback loadCallback;

   RewardedShowCallback(RewardedLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    // Showing failed: fall back to the Facebook reward dialog
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
      AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
        AppUtils.loadingDialog.dismiss();
        loadCallback.fragment.showFacebookRewardDialog(loadCallback.position);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.fragment.rewardedAd = null;

    }

    // Ad closed: continue to the editor
    @Override
    public void onAdDismissedFullScreenContent() {
        AppUtils.loadingDialog.dismiss();

        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedDismissedEvent);
        loadCallback.fragment.openEditor(loadCallback.position);
    }
}
