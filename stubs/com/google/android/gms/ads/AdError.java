// Stand-in for Google Mobile Ads' AdError: the error of an ad that failed to show.
package com.google.android.gms.ads;

public class AdError {
}
