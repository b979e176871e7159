/*
 * Backs a list of featured apps. setApps replaces the whole list and notifies observers, and
 * getCount and getItem treat a null list as empty. getView inflates a row or reuses a recycled
 * one, fills in the name and description text, and passes the icon URL to an image loader that
 * writes into the row's icon view.
 */
package okio.library.promo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import okio.imagecache.ImageLoader;
import okio.library.AppResources;

class FeaturedAppListAdapter extends BaseAdapter {

    private List<FeaturedApp> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    private ImageLoader imageLoader;

    FeaturedAppListAdapter(Activity context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loader is built on the application context rather than the activity, with
        // ".apps_cache" as its cache name.
        imageLoader = new ImageLoader(context.getApplicationContext(), false, ".apps_cache");
    }

    void setApps(ArrayList<FeaturedApp> items) {
        // The list is kept by reference, not copied, so later edits by the caller reach the
        // adapter, but observers are notified only here; passing null makes getCount return 0.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(null == items) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if(null == items) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setApps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row, so only its contents are rewritten and no new
        // inflate is needed.
        View view = convertView;
        if(null == view) {
            view = inflater.inflate(AppResources.LayoutResources.featured_app_list_item, null);
        }
        FeaturedApp item = items.get(position);

        ((TextView)view.findViewById(AppResources.IdResources.featured_app_name)).setText(item.name);
        ((TextView)view.findViewById(AppResources.IdResources.featured_app_description)).setText(item.text);

        imageLoader.display(item.iconUrl, view.findViewById(AppResources.IdResources.featured_app_icon));

        return view;
    }
}
