// Stand-in for Google Mobile Ads' LoadAdError (short name m): why a load brought no ad.
package com.google.android.gms.ads;

public class m extends AdError {
}
