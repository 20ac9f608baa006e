/*
 * Handles the full-screen events of a shown Google rewarded ad, reaching SelectBGActivity and the
 * position through the RewardedLoadCallback that created it. A show failure falls back to the
 * timer dialog. Dismissal closes the loading dialog and passes the position to finishWithResult,
 * which with position 0 finishes the activity with the unlocked background.
 */
package com.norsavo.shayari.all_in_one_shayari.SelectBackground;

import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedAdCallback extends FullScreenContentCallback {
    final RewardedLoadCallback loadCallback;

    RewardedAdCallback(RewardedLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.activity.rewardedAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
        AppUtils.loadingDialog.dismiss();
        loadCallback.activity.showRewardTimerDialog(loadCallback.position);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppUtils.loadingDialog.dismiss();
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedDismissedEvent);
        loadCallback.activity.finishWithResult(loadCallback.position);
    }
}
