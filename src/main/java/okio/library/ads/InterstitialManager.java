package okio.library.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import okio.library.R;
import okio.widget.DialogFactory;

/**
 * Build through Builder; a manager is only usable after build, which creates the ad and starts
 * counting.
 */
public class InterstitialManager {
    private Activity activity;
    private String adUnitId;
    private boolean autoShow = false;
    /**
     * Passed unchanged to DialogFactory.
     */
    private int dialogTheme = 2;
    /**
     * Counter key is adUnitId plus this value, so changing the frequency starts a separate count.
     */
    private int showFrequency = 1;
    private InterstitialAd interstitialAd;
    private boolean pendingShow = false;
    private AdCallback callback = null;

    private InterstitialManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Set adUnitId
     */
    private void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * If this is set to true, a loading dialog is shown when the manager is built.
     */
    private void setAutoShow(boolean auto) {
        autoShow = auto;
    }

    /**
     * The loading dialog's theme
     */
    private void setDialogTheme(int theme) {
        dialogTheme = theme;
    }

    /**
     * How frequently show ad.
     * <p>
     * eg:
     * <p>
     * 3, we show ad every 3-tices,others just skip ad
     * <p>
     * 1, we show ad every time
     */
    private void setShowFrequency(int frequency) {
        showFrequency = frequency;
    }

    /**
     * If set to true, the ad is shown when the loading dialog closes and the ad has loaded.
     *
     * @param show Show after the loading dialog closes
     */
    private void initAd(boolean show) {
        pendingShow = show;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Fires when the ad closes; counts this as a use and may load the next ad.
                updateShowCount();// load another
            }
        });
        // The first count happens at build time, so building the manager counts as one use.
        updateShowCount();
        if (autoShow) {
            showLoadingDialog();
        }
    }

    /**
     * we'll show ad if it is loaded(decided by it's frequency).
     * <p>
     * otherwise will call cb.onFinished immediately.
     */
    public void show(@NonNull final AdCallback cb) {
        showAd(cb, true);
    }

    private void showAd(@NonNull final AdCallback cb, final boolean shouldUpdateCount) {
        if (interstitialAd == null) {
            cb.onFinished();
            return;
        }
        if (isAdLoaded()) {
            // Replaces the build-time listener, so after this show the close handler is the one
            // here.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    cb.onFinished();
                    if (shouldUpdateCount) {
                        updateShowCount();
                    }
                }
            });
            // Reset before showing so the next load waits a full cycle.
            resetShowCount();
            interstitialAd.show();
        } else {
            cb.onFinished();
            if (shouldUpdateCount) {
                updateShowCount();
            }
        }
    }

    /**
     * Counts from 1 up to showFrequency; only when it equals showFrequency is a load requested,
     * and the count then stays there until resetShowCount. With frequency 3: calls see 1, 2, 3,
     * and the third loads.
     */
    private void updateShowCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String key = adUnitId + showFrequency;
        int count = preferences.getInt(key, 1);
        if (count == showFrequency) {
            // do load
            if (!shouldSkipLoad()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdHelper.addTestDevices(builder);
                interstitialAd.loadAd(builder.build());
            }
        } else {
            // increase count
            count++;
        }
        // Synchronous commit, so the count is on disk before the next call reads it.
        preferences.edit().putInt(key, count).commit();
    }

    /**
     * Avoids a second request while one is loaded or, by the second check, still in progress.
     */
    private boolean shouldSkipLoad() {
        return isAdLoaded() || interstitialAd.isLoading();
    }

    boolean isAdLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    private void resetShowCount() {
        String key = adUnitId + showFrequency;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(key, 1).commit();
    }

    private void showLoadingDialog() {
        final Dialog pd = DialogFactory.createDialog(activity, R.string.app_library_dialog_loading, dialogTheme);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // Shows after 2000 ms if loaded; otherwise retries once after another 1500 ms, so the
        // latest show is 3500 ms after build.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismiss can throw if the activity is gone; still goes on to the show check.
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pendingShow && isAdLoaded()) {
                    resetShowCount();
                    interstitialAd.show();
                } else { // reserve 1500 ms, if the ads load quickly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Ads loaded and it need to show.
                            if (pendingShow && isAdLoaded()) {
                                resetShowCount();
                                interstitialAd.show();
                            }
                        }
                    }, 1500);
                }
            }
        }, 2000);
    }

    public static class Builder {
        private InterstitialManager manager;

        public Builder(Activity activity) {
            manager = new InterstitialManager(activity);
        }

        public Builder setAdUnitId(@NonNull String adUnitId) {
            manager.setAdUnitId(adUnitId);
            return this;
        }

        public Builder setAutoShow(boolean auto) {
            manager.setAutoShow(auto);
            return this;
        }

        public Builder setDialogTheme(int theme) {
            manager.setDialogTheme(theme);
            return this;
        }

        public Builder setShowFrequency(int frequency) {
            manager.setShowFrequency(frequency);
            return this;
        }

        /**
         * 返回一个不为null的manager。
         * <p>
         * if auto show,we'll show ad when the dialog close.
         * otherwize we can check to see if the ad has loaded and show ourself.
         *
         * @param autoShow 是否自动show出来
         * @return 返回一个不为null的manager
         */
        public InterstitialManager build(boolean autoShow) {
            // Must be called once; calling again creates a new ad and counts another use.
            manager.initAd(autoShow);
            return manager;
        }
    }
}
