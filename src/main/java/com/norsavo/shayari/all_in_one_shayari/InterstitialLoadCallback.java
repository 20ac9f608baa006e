/*
 * Receives the result of an AdMob interstitial load started by
 * CreatePostFragment.showAdMobInterstitial and carries the fragment and gate position onward. A
 * loaded ad is stored in the fragment's adMobInterstitial field, shown, and handed an
 * InterstitialShowCallback that reuses this object's fragment and position; a null or failed load
 * clears the field, logs the failure, dismisses the loading dialog and falls back to the Facebook
 * interstitial with the same position.
 */
package com.norsavo.shayari.all_in_one_shayari;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final CreatePostFragment fragment;
    final int position;

    InterstitialLoadCallback(CreatePostFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    // Ad loaded: show it, or fall back to the Facebook interstitial
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.adMobInterstitial = interstitialAd;
        if (fragment.adMobInterstitial == null) {
            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
            AppUtils.loadingDialog.dismiss();
            fragment.showFacebookInterstitial(position);
        } else {

            fragment.adMobInterstitial.show(fragment.getActivity());
            AppUtils.loadingDialog.dismiss();
            fragment.adMobInterstitial.setFullScreenContentCallback(new InterstitialShowCallback(this));
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        fragment.adMobInterstitial = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
        AppUtils.loadingDialog.dismiss();
        fragment.showFacebookInterstitial(position);

    }
}
