// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: an ad request
// that carries nothing, since the stand-in ad views never load an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Drops the id here; the SDK's builder records it on the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
