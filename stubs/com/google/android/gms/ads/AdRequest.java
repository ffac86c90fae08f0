// Stand-in for the Google Mobile Ads request and its builder: the ad service is not rebuilt here.
// The builder takes a(boolean) and builds with build() or a(), as the callers chain it.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder a(boolean flag) {
            return this;
        }

        public AdRequest a() {
            return build();
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
