/*
 * Lists every game from GameCacheManager.getGameList and adds a footer row. Tapping the footer
 * opens the FAQ link from GameCacheManager.getFaqsUrl through PostLinkHelper.
 */
package com.dorvalia.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.dorvalia.AppResources.Id;
import com.dorvalia.AppResources.Layout;
import com.dorvalia.gamecache.GameCacheManager;
import com.dorvalia.model.GameEntry;
import org.com.locale.util.PostLinkHelper;

import java.util.ArrayList;

public class GameFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return Layout.game_frag;
    }

    @Override
    protected void initViews(View v) {
        // The base class builds the adapter before calling initViews, so adapter is already set
        // here.
        adapter.addFooterView(createFooterView());
    }

    @Override
    protected ArrayList<GameEntry> loadGames() {
        return GameCacheManager.getGameList();
    }

    private View createFooterView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(Layout.games_recycler_footer, null);
        v.findViewById(Id.footer_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is looked up on each tap, using the current context.
                PostLinkHelper.openUrl(getActivity(), GameCacheManager.getFaqsUrl(getContext()));
            }
        });

        return v;
    }

}
