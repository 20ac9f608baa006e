// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (short name h50): a(error) no ad,
// b(ad) loaded.
package com.norsavo.shayari.all_in_one_shayari;

import com.google.android.gms.ads.m;

public abstract class h50 {

    public void a(m loadAdError) {
    }

    public void b(g50 rewardedAd) {
    }
}
