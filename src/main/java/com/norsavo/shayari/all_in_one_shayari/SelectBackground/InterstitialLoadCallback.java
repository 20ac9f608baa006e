/*
 * Receives the result of loading a Google interstitial for SelectBGActivity and keeps the clicked
 * position for what follows. A loaded ad is stored on the activity, shown, and given an
 * InterstitialAdCallback that shares this object's activity and position. A failed load logs the
 * event, closes the loading dialog and falls back to the Facebook interstitial for the same
 * position.
 */
package com.norsavo.shayari.all_in_one_shayari.SelectBackground;

import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final SelectBGActivity activity;
    final int position;

    InterstitialLoadCallback(SelectBGActivity selectBGActivity, int position) {
        this.activity = selectBGActivity;
        this.position = position;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.adMobInterstitial = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
        AppUtils.loadingDialog.dismiss();
        activity.showFacebookInterstitial(position);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.adMobInterstitial = interstitialAd;
        if (activity.adMobInterstitial == null) {
            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
            AppUtils.loadingDialog.dismiss();
            activity.showFacebookInterstitial(position);
        } else {
            activity.adMobInterstitial.show(activity);
            AppUtils.loadingDialog.dismiss();
            // The callback gets this object, so later full-screen events still know the activity
            // and the position.
            activity.adMobInterstitial.setFullScreenContentCallback(new InterstitialAdCallback(this));
        }
    }
}
