// Stand-in for Google Mobile Ads' FullScreenContentCallback (short name l): a() dismissed,
// b(error) failed to show, d() shown. No ad is ever shown here, so none of them is called.
package com.google.android.gms.ads;

public abstract class l {

    public void a() {
    }

    public void b(a adError) {
    }

    public void d() {
    }
}
