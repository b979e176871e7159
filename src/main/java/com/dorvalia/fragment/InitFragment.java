/*
 * Lists only the games that GameCacheManager reports as downloaded. A button shows an ad and then
 * calls host.playGame with no game path. A label names the platform for the host's source type,
 * and a banner ad uses the interstitial ad id from GameCacheManager.
 */
package com.dorvalia.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.AppResources.Id;
import com.dorvalia.AppResources.Layout;
import com.dorvalia.AppResources.StringRes;
import com.dorvalia.callback.DownloadListener;
import com.dorvalia.gamecache.GameCacheManager;
import com.dorvalia.model.GameEntry;
import okio.library.ads.AdCallback;
import okio.library.ads.AdHelper;

import java.util.ArrayList;

public class InitFragment extends BaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The same cast as in BaseFragment.onAttach; the host must implement DownloadListener.
        host = (DownloadListener) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return Layout.init_frag;
    }

    @Override
    protected void initViews(View v) {
        v.findViewById(Id.btn_emulator_plugin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.showAd(new AdCallback() {
                    @Override
                    public void onFinished() {
                        // A null path is passed here, whereas the base class passes a game file
                        // path.
                        host.playGame(null);
                    }
                });
            }
        });
        TextView textEmu = v.findViewById(Id.text_emu_plugin);
        // The platform name is picked by the same host.getSourceType value that the adapter uses as
        // its mode.
        textEmu.setText(getString(StringRes.open_emu_plugin, GameCacheManager.getPlatformName(host.getSourceType())));

        // The banner is placed in this fragment's own view, using the ad id that GameCacheManager
        // returns for the context.
        AdHelper.showBanner(getActivity(), v, GameCacheManager.getInterstitialAdId(getContext()));
    }

    @Override
    protected ArrayList<GameEntry> loadGames() {
        // Filtering keeps the original order; with nothing downloaded the list is empty, and since
        // the adapter's empty view is off nothing is shown.
        ArrayList<GameEntry> games = GameCacheManager.getGameList();
        ArrayList<GameEntry> downloadedGames = new ArrayList<>();
        for (GameEntry entry : games) {
            if (GameCacheManager.isGameDownloaded(entry))
                downloadedGames.add(entry);
        }
        return downloadedGames;
    }
}
