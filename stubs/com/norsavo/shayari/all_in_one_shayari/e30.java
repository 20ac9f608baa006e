// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (short name e30): a(error) no ad,
// b(ad) loaded. Callers take the error as m or as LoadAdError; both hear it.
package com.norsavo.shayari.all_in_one_shayari;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.m;

public abstract class e30 {

    public void a(m loadAdError) {
    }

    public void a(LoadAdError loadAdError) {
        a((m) loadAdError);
    }

    public void b(d30 interstitialAd) {
    }
}
