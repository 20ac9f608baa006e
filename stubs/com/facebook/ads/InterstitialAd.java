// Stand-in for Facebook Audience Network's InterstitialAd. There is no ad server: loadAd() reports
// no ad (NO_FILL) to the listener set at the time the report arrives, after loadAd() has returned.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Nothing loaded, so nothing to show.
    public boolean show() {
        return false;
    }

    // A destroyed ad reports nothing more.
    public void destroy() {
        listener = null;
    }
}
