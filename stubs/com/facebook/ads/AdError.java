// Stand-in for Facebook Audience Network's AdError. NO_FILL: the network had no ad to give.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
