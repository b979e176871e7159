/*
 * Adds a banner AdView to the layout's adViewParent container, keeps it collapsed until a load
 * succeeds, and shares the request setup that interstitial loading also uses. The static test flag
 * is read each time a request is built, so setTestMode must run before a load for that load to be
 * affected.
 */
package okio.library.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import okio.library.R;

/**
 * Static helpers for the banner ad and the shared request setup used by interstitials; the test
 * mode flag is process-wide and read on every request build.
 */
public class AdHelper {
    private static boolean testMode;

    /**
     * Adds the fixed device ids only while testMode is true; otherwise the builder is left
     * untouched.
     */
    static void addTestDevices(AdRequest.Builder builder) {
        if (testMode) {
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice("9968AD17515F385285A41F57652F7093");
            builder.addTestDevice("B1BB52E7EC8E5E879CB6DB5C45C0EDE2");
            builder.addTestDevice("6EC3F9529DFEB73FD94CE87DA84A67D6");
            builder.addTestDevice("9f4618cbb741f57345dee615f1ec8a3f");
        }
    }

    public static void setTestMode(boolean testMode) {
        AdHelper.testMode = testMode;
    }

    public static void showBanner(Activity activity, View rootView, String unitId) {
        try {
            // Looks in rootView when one is given, otherwise in the activity's content. A missing
            // or non-LinearLayout container throws here or at addView, and the catch below absorbs
            // it.
            LinearLayout parent = (LinearLayout) (rootView == null
                    ? activity.findViewById(R.id.adViewParent)
                    : rootView.findViewById(R.id.adViewParent));
            final AdView adView = new AdView(activity);
            adView.setAdUnitId(unitId);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Collapses the banner on failure so it leaves no empty space in the
                    // container.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            addTestDevices(builder);
            parent.addView(adView);
            // Starts collapsed; only onAdLoaded makes it visible, so nothing shows before an ad
            // arrives.
            adView.setVisibility(View.GONE);
            adView.loadAd(builder.build());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void showBannerInView(Activity activity, String unitId) {
        // A null rootView makes showBanner search the activity's own views.
        showBanner(activity, null, unitId);
    }

}
