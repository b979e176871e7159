// Stand-in for the ad service's AdListener (outside library, not served here): ad events as overridable no-ops.
package com.google.android.gms.ads;

public class AdListener {

    /**
     * The ad failed to load with the given error code.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * The ad loaded.
     */
    public void onAdLoaded() {
    }

    /**
     * The ad was closed.
     */
    public void onAdClosed() {
    }
}
