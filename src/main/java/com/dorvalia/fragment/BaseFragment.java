/*
 * Base for fragments that list games in a vertical RecyclerView and hand downloads and play to a
 * host activity implementing DownloadListener. onAttach takes the host, and onCreateView builds
 * the adapter from the subclass's loadGames before calling initViews. A tap shows an ad, then
 * opens the detail screen. The play button shows an ad, then plays the cached file or downloads it
 * behind a progress dialog, renaming the finished file before asking the host to refresh and play.
 * refreshData reloads the list from loadGames.
 */
package com.dorvalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvalia.AppResources.Id;
import com.dorvalia.AppResources.StringRes;
import com.dorvalia.activity.GameDetailActivity;
import com.dorvalia.adapter.GameAdapter;
import com.dorvalia.adapter.MyDecoration;
import com.dorvalia.callback.DownloadListener;
import com.dorvalia.gamecache.GameCacheManager;
import com.dorvalia.model.GameEntry;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;

import okio.library.ads.AdCallback;
import okio.imagecache.FileUtils;
import okio.widget.BaseDialog;
import okio.widget.DialogCallback;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach by casting the activity; a host that does not implement DownloadListener
     * makes that cast throw ClassCastException.
     */
    protected DownloadListener host;
    protected RecyclerView recyclerView;
    protected GameAdapter adapter;

    /**
     * Called when the adapter is built and again on each refreshData call.
     */
    protected abstract ArrayList<GameEntry> loadGames();

    protected abstract int getLayoutId();

    protected abstract void initViews(View v);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (DownloadListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        // Runs before initViews because subclasses use the adapter it creates there.
        initRecyclerView(v);
        initViews(v);
        return v;
    }

    private void initRecyclerView(final View v) {
        recyclerView = v.findViewById(Id.recycler_view);
        recyclerView.addItemDecoration(new MyDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The host's getSourceType value becomes the adapter mode. It is also sent to the detail
        // screen under the "AKJSHUIWHKBWKD" key.
        adapter = new GameAdapter(loadGames(), host.getSourceType());
        // Turns off the adapter's empty view, so an empty game list shows no placeholder.
        adapter.isUseEmpty(false);
        recyclerView.setAdapter(adapter);

        // One touch listener handles taps, long presses and the play button's child clicks.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                host.showAd(new AdCallback() {
                    @Override
                    public void onFinished() {
                        // The entry is fetched from this fragment's adapter only after the ad
                        // finishes; if that position holds no item, nothing opens.
                        GameEntry gameEntry = BaseFragment.this.adapter.getItem(position);
                        if (gameEntry == null)
                            return;

                        Bundle bundle = new Bundle();
                        bundle.putInt("AKJSHUIWHKBWKD", host.getSourceType());
                        bundle.putSerializable("extra_data", gameEntry);

                        openActivity(GameDetailActivity.class, bundle);
                    }
                });
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                BaseDialog dialog = new BaseDialog(getContext(), new DialogCallback() {
                    @Override
                    public void onOk() {
                        // Deletes the cache directory of the game at this position, then notifies
                        // the host through onRefresh.
                        FileUtils.delete(GameCacheManager.getGameCachePath(String.valueOf(((GameEntry) baseQuickAdapter.getItem(position)).getId())));
                        BaseFragment.this.host.onRefresh();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setTitle(android.R.string.dialog_alert_title);
                dialog.setMessage(StringRes.delete_this_game_file);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the play button is acted on; child clicks on any other view are ignored.
                if (view.getId() == Id.play_game) {
                    playOrDownload((GameEntry) baseQuickAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * Whether the game is on disk is checked only after the ad finishes, not when the button is
     * pressed.
     */
    private void playOrDownload(final GameEntry entry) {
        host.showAd(new AdCallback() {
            @Override
            public void onFinished() {
                // A game already on disk is handed to host.playGame by its final path; any other
                // game is downloaded first.
                if (GameCacheManager.isGameDownloaded(entry)) {
                    BaseFragment.this.host.playGame(GameCacheManager.getGamePath(entry, false));
                } else {
                    downloadGame(entry);
                }
            }
        });
    }

    /*
     * 下载游戏
     */
    private void downloadGame(final GameEntry entry) {
        // Kept for the download callbacks, which may run after this fragment is detached.
        final Activity activity = getActivity();
        // The downloader is set up with the activity before getImpl creates the task.
        FileDownloader.setup(activity);
        final String gameCachePath = GameCacheManager.getGameCachePath(String.valueOf(entry.getId()));
        // The cache directory is created before the task writes its in-progress file there.
        FileUtils.mkdirs(gameCachePath);
        // The file is written to the in-progress path, getGamePath with true, and renamed to the
        // final path, false, in completed.
        final String downloadingGamePath = GameCacheManager.getGamePath(entry, true);

        final BaseDownloadTask downloadTask = FileDownloader.getImpl()
                .create(entry.getDownloadLink())
                .setPath(downloadingGamePath)
                .setCallbackProgressMinInterval(300);

        final BaseDialog dialog = new BaseDialog(getContext(), new DialogCallback() {
            @Override
            public void onCancel() {
                // Cancelling clears the task and its partial file, then deletes the whole game
                // cache directory.
                FileDownloader.getImpl().clear(downloadTask.getId(), downloadingGamePath);
                FileUtils.delete(gameCachePath);
            }

            @Override
            public void onOk() {

            }
        });
        // Back presses and outside touches cannot close the dialog, so it closes only through its
        // buttons or on completion.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(android.R.string.dialog_alert_title);
        // The dialog starts at 0 percent before the first progress callback.
        dialog.setMessage(GameCacheManager.getProgressMessage(getActivity(), 0));

        downloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // The rename runs in the download callback before switching to the UI thread, so
                // host.playGame is called after it.
                new File(GameCacheManager.getGamePath(entry, true)).renameTo(new File(GameCacheManager.getGamePath(entry, false)));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        host.onRefresh();
                        host.playGame(GameCacheManager.getGamePath(entry, false));
                        // Any exception from dismiss is printed and ignored; refresh and play have
                        // already run by then.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage(activity.getString(StringRes.initializing, "pending"));
                    }
                });
            }

            @Override
            protected void progress(BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                // Multiplying by 1.0f forces float division; 512 of 2048 bytes gives 25.0, where
                // int division would give 0.
                final float progress = soFarBytes * 1.0f / totalBytes * 100;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage(GameCacheManager.getProgressMessage(activity, progress));
                    }
                });

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog stays open showing the error text; only its cancel button
                        // clears the partial download.
                        dialog.setMessage(activity.getString(StringRes.initializing, "error") + activity.getString(StringRes.network_error));
                    }
                });

                e.printStackTrace();
            }
        })
                .start();
    }

    public void refreshData() {
        // adapter is null until onCreateView has run, so an earlier call does nothing.
        if (adapter != null) {
            // The adapter is given a fresh list from loadGames and redrawn, which picks up games
            // downloaded or deleted since.
            adapter.setNewData(loadGames());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The bundle's values become the intent's extras for the started activity.
     */
    protected void openActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
