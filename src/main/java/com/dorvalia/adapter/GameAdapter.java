/*
 * Binds each GameEntry into a games list row. A row gets a numbered title, the size text, a
 * thumbnail and a play button whose background shows whether the game is already on disk. The play
 * button is registered as a child click so the list's item listener receives it.
 */
package com.dorvalia.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvalia.AppResources.DrawableRes;
import com.dorvalia.AppResources.Id;
import com.dorvalia.AppResources.Layout;
import com.dorvalia.gamecache.GameCacheManager;
import com.dorvalia.model.GameEntry;
import okio.imagecache.ImageLoader;

import java.util.List;

public class GameAdapter extends BaseQuickAdapter<GameEntry, BaseViewHolder> {
    private int mode = 1;
    private ImageLoader imageLoader;

    public GameAdapter(List<GameEntry> list, int mode) {
        super(Layout.games_recycler_item, list);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameEntry item) {
        // The two ints are added before string concatenation because evaluation runs left to
        // right, so adapter position 2 shows "3. " before the title.
        helper.setText(Id.title, helper.getAdapterPosition() + 1 + ". " + item.getTitle());
        helper.setText(Id.view_count, item.getSize());

        // The loader is created on the first bind with the adapter's context and the icon cache
        // path, then reused for every later row.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.mContext, false, GameCacheManager.iconCachePath);
        }
        imageLoader.display(item.getImage(), helper.getView(Id.thumbnail));

        // play button
        helper.getView(Id.play_game).setVisibility(View.VISIBLE);
        helper.addOnClickListener(Id.play_game);
        helper.getView(Id.play_game).setBackgroundResource(
                GameCacheManager.isGameDownloaded(item) ? DrawableRes.rectangle_selector_accent : DrawableRes.rectangle_selector_primary);
    }
}
