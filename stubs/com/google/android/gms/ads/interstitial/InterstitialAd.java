// Stand-in for Google Mobile Ads' InterstitialAd. There is no ad server, so no instance is made:
// every load reports no ad (see AdMobInterstitial).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
