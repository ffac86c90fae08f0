// Stand-in for the Google Mobile Ads listener: the ad service is not rebuilt here. c() is the
// callback for a closed ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void c() {
    }
}
