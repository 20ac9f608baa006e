// Stand-in for Google Mobile Ads' AdError (short name a): an error of an ad.
package com.google.android.gms.ads;

public class a {
}
