// Stand-in for the ad service's InterstitialAd (outside library, not served here): every load fails, so nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Sets the ad unit id; no ad is ever requested, so it is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad: there is no ad server, so the listener is told the load failed with 3 (no fill).
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    /**
     * Is an ad loaded: never.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Is an ad loading: never, as a load fails at once.
     */
    public boolean isLoading() {
        return false;
    }

    /**
     * Shows the loaded ad: none is ever loaded, so nothing happens.
     */
    public void show() {
    }
}
