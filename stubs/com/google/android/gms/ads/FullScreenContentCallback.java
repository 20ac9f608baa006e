// Stand-in for Google Mobile Ads' FullScreenContentCallback, under its long and its short (l)
// member names. No ad is ever shown here, so none of them is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback extends l {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
