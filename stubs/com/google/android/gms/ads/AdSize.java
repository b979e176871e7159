// Stand-in for the ad service's AdSize (outside library, not served here): only the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * The standard 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
