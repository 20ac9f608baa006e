// Stand-in for Facebook Audience Network's AudienceNetworkAds: starting the SDK. There is no ad
// server to connect to, so there is nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
