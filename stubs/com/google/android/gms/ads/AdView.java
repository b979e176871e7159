// Stand-in for the ad service's AdView (outside library, not served here): a plain View that never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // No ad is ever requested, so the unit id is not kept.
    }

    public void setAdSize(AdSize adSize) {
        // Nothing is ever drawn, so the size is not kept.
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
}
