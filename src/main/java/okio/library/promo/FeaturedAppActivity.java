/*
 * Shows the promoted apps as a horizontal grid of featured apps and, below a fixed header, a list
 * of randomly picked apps. A background thread fills PromoManager's static lists only when they
 * are empty, and each update then posts to the UI thread and reveals the content layout once its
 * list has items. Tapping an entry opens it through PromoUtils; a grid tap also records the link,
 * so the redraw hides that app's badge.
 */
package okio.library.promo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import okio.imagecache.AndroidUtils;
import okio.imagecache.ImageLoader;
import okio.library.R;
import okio.widget.HorizontalGridView;
import okio.widget.RecyclerBase;

public class FeaturedAppActivity extends Activity {

    FeaturedAppListAdapter listAdapter;
    ListView listView;
    FeaturedAppAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.setTranslucentStatus(this);
        setContentView(R.layout.featured_app_activity);
        initViews();


        // Loading runs off the main thread, and featured apps come first so the grid can appear
        // before the random list is fetched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reuses lists already filled by PromoManager.loadAsync or an earlier visit and
                // only fetches when they are empty.
                if (PromoManager.featuredApps.size() == 0) {
                    PromoManager.loadFeaturedApps(FeaturedAppActivity.this);
                }
                updateGridUi();
                if (PromoManager.randomApps.size() == 0) {
                    // loadRandomApps returns its list rather than storing it, so the result is
                    // assigned here.
                    PromoManager.randomApps = PromoManager.loadRandomApps(FeaturedAppActivity.this);
                }
                updateListUi();
            }
        }).start();

    }

    private void updateListUi() {
        // The empty guard leaves the content layout in its initial state when nothing was loaded.
        if (PromoManager.randomApps.size() == 0)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adapter and view changes happen here, on the UI thread.
                listAdapter.setApps(PromoManager.randomApps);
                findViewById(R.id.featured_app_content_layout).setVisibility(View.VISIBLE);
            }
        });

    }

    private void updateGridUi() {
        if (PromoManager.featuredApps.size() == 0)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sorting also happens on the UI thread, just before the grid is bound.
                loadGridData();
                findViewById(R.id.featured_app_content_layout).setVisibility(View.VISIBLE);
            }
        });

    }

    private void initViews() {
        findViewById(R.id.featured_app_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeaturedAppActivity.this.finish();
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        listView = findViewById(R.id.featured_app_list_view);
        View headerView = inflater.inflate(R.layout.featured_app_list_header, null);
        // The header is not selectable. ListView wraps the adapter to account for the header, so
        // the click handler reads items through parent.getAdapter() to get positions that include
        // it.
        listView.addHeaderView(headerView, null, false);
        listAdapter = new FeaturedAppListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeaturedApp app = (FeaturedApp) parent.getAdapter().getItem(position);
                PromoUtils.openApp(FeaturedAppActivity.this, app);
            }
        });
        //gridData
        gridAdapter = new FeaturedAppAdapter(this);
        HorizontalGridView hgv = findViewById(R.id.hgv);
        hgv.setAdapter(gridAdapter);
    }

    private void loadGridData() {
        if (PromoManager.featuredApps.size() > 0) {
            // sortFeaturedApps replaces the static list with a reordered copy that puts visible
            // apps first, and the grid is then bound to that new list.
            PromoManager.sortFeaturedApps(this);
            gridAdapter.setItems(PromoManager.featuredApps);
        }
    }

    private class FeaturedAppAdapter extends RecyclerBase.Adapter {
        private ImageLoader imageLoader;
        private Activity activity;
        private ArrayList<FeaturedApp> items = new ArrayList<>();

        FeaturedAppAdapter(Activity activity) {
            this.activity = activity;
            imageLoader = new ImageLoader(activity, false, ".apps_cache");
        }

        void setItems(ArrayList<FeaturedApp> apps) {
            // Keeps the given list itself, not a copy, so it keeps showing that list until
            // setItems is called again.
            items = apps;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerBase.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(FeaturedAppActivity.this).inflate(R.layout.featured_app_gird_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerBase.ViewHolder holder, int position) {
            // Reads the holder's current adapter position rather than the bind argument.
            final FeaturedApp app = items.get(holder.getAdapterPosition());
            imageLoader.display(app.iconUrl, ((AppViewHolder) holder).iconView);
            ((AppViewHolder) holder).titleView.setText(app.name);
            ((AppViewHolder) holder).badgeView.setVisibility(PromoUtils.isHidden(activity, app) ? View.GONE : View.VISIBLE);
            // The listener is set again on every bind, so a recycled view opens the app now bound
            // to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromoUtils.openApp(FeaturedAppActivity.this, app);
                    // Records the link after opening it, so isHidden treats the app as hidden from
                    // now on.
                    PromoUtils.markClicked(activity, app.link);
                    // A full redraw re-runs isHidden for every item, which removes the tapped
                    // app's badge; the order stays the same until the list is sorted again.
                    notifyDataSetChanged();//redraw
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class AppViewHolder extends RecyclerBase.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView badgeView;

        AppViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.featured_app_gird_image);
            badgeView = view.findViewById(R.id.topapps_gird_item_new);
            titleView = view.findViewById(R.id.featured_app_gird_title);
        }
    }

}
