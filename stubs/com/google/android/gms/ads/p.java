// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (short name p).
package com.google.android.gms.ads;

import com.norsavo.shayari.all_in_one_shayari.f50;

public interface p {
    void a(f50 rewardItem);
}
