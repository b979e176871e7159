// Stand-in for the ad service's AdRequest and its Builder (outside library, not served here): an empty request.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Adds a test device; with no ad server to tell, it changes nothing.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /**
         * Builds the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
