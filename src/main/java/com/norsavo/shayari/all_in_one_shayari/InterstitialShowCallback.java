/*
 * Follows an AdMob interstitial after InterstitialLoadCallback shows it, reading the fragment and
 * gate position from that callback. Each of its events clears the fragment's adMobInterstitial; a
 * show failure logs and falls back to the Facebook interstitial, and a dismissal logs the event
 * and calls openEditor with the stored position so the gated action goes on.
 */
package com.norsavo.shayari.all_in_one_shayari;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialShowCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    // Showing failed: fall back to the Facebook interstitial
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        loadCallback.fragment.adMobInterstitial = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
        AppUtils.loadingDialog.dismiss();
        loadCallback.fragment.showFacebookInterstitial(loadCallback.position);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.fragment.adMobInterstitial = null;

    }

    // Ad closed: continue to the editor
    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.fragment.adMobInterstitial = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialDismissedEvent);
        loadCallback.fragment.openEditor(loadCallback.position);
    }
}
