/*
 * Process-wide setup that runs before any activity: it keeps a static reference to the
 * Application, starts Flurry analytics with logging enabled and initializes the Audience Network
 * ads SDK.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.app.Application;
import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;

public class MyApplication extends Application {

    /**
     * Set both in the constructor and in onCreate, so getInstance returns this object from
     * construction onward.
     */
    private static MyApplication instance;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public MyApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FlurryAgent.Builder config = new FlurryAgent.Builder();
        config.withLogEnabled(true);
        config.build(this, "YOUR_API_KEY");

        // facebook ads initialize
        AudienceNetworkAds.initialize(this);

        // replaces the VM policy with an empty one
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }


}
