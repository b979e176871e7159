package com.dorvalia.callback;

import okio.library.ads.AdCallback;

/**
 * What the list fragments ask of their activity.
 */
public interface DownloadListener {
    /**
     * Runs the ad flow, then the callback.
     */
    void showAd(AdCallback callback);

    /**
     * Plays the game file at path; a null path opens the emulator itself.
     */
    void playGame(String path);

    /**
     * Reloads the lists after a download or a delete.
     */
    void onRefresh();

    /**
     * The platform (source type) shown.
     */
    int getSourceType();
}
