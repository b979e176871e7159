// Stand-in for the ad service's MobileAds (outside library, not served here): there is no ad service to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
