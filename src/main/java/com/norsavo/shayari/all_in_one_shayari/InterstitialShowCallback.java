package com.norsavo.shayari.all_in_one_shayari;

/**
 * Callbacks for a shown AdMob interstitial. It reaches the fragment and gate position through the
 * load callback that created it.
 */
class InterstitialShowCallback extends com.google.android.gms.ads.l {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    // Showing failed: fall back to the Facebook interstitial
    @Override
    public void b(com.google.android.gms.ads.a adError) {
        // The failed ad is dropped before the fallback, so the fragment keeps no stale instance.
        loadCallback.fragment.adMobInterstitial = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
        AppUtils.loadingDialog.dismiss();
        loadCallback.fragment.showFacebookInterstitial(loadCallback.position);
    }

    @Override
    public void d() {
        loadCallback.fragment.adMobInterstitial = null;

    }

    // Ad closed: continue to the editor
    @Override
    public void a() {
        loadCallback.fragment.adMobInterstitial = null;
        AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialDismissedEvent);
        loadCallback.fragment.openEditor(loadCallback.position);
    }
}
