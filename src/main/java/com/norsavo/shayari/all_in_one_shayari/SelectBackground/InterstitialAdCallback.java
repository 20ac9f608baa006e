/*
 * Handles the full-screen events of a shown Google interstitial for SelectBGActivity, reaching the
 * activity and the pending position through the InterstitialLoadCallback that created it. Each
 * event clears the activity's adMobInterstitial. A show failure hands over to the Facebook
 * interstitial, and dismissal completes the click with finishWithResult.
 */
package com.norsavo.shayari.all_in_one_shayari.SelectBackground;

import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialAdCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialAdCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.activity.adMobInterstitial = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        loadCallback.activity.adMobInterstitial = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
        AppUtils.loadingDialog.dismiss();
        loadCallback.activity.showFacebookInterstitial(loadCallback.position);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.activity.adMobInterstitial = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialDismissedEvent);
        // Position 0 finishes the activity with the chosen background, while position 1 only
        // closes the premium dialog.
        loadCallback.activity.finishWithResult(loadCallback.position);
    }
}
