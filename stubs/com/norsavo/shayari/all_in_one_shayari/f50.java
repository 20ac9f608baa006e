// Stand-in for Google Mobile Ads' RewardItem (short name f50).
package com.norsavo.shayari.all_in_one_shayari;

public interface f50 {
}
