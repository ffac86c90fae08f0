// Stand-in for the Google Mobile Ads request and its builder: the ad service is not rebuilt here.
// The builder's a(boolean) (a test-device flag) is kept so that callers chain as they do.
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
