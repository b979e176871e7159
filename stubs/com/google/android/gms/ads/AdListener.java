// Stand-in for the ad service's AdListener (outside library, not served here): ad events as overridable no-ops.
package com.google.android.gms.ads;

public class AdListener {

    /**
     * The ad failed to load with the given error code.
     */
    public void O000000o(int errorCode) {
    }

    /**
     * The ad loaded.
     */
    public void O000000o() {
    }

    /**
     * The ad was closed.
     */
    public void O00000o0() {
    }
}
