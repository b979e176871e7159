/*
 * Keeps the featured and random app lists in static fields shared with FeaturedAppActivity,
 * filling them from JSON text that HttpHelper returns for keys built from string resources.
 * loadAsync caches both JSON strings in default SharedPreferences and fetches again only when
 * either cached copy is empty or the number fetched for the game key is larger than the stored
 * one. loadFeaturedApps and loadRandomApps always fetch. The random list holds at most seven apps
 * drawn from its parsed array.
 */
package okio.library.promo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okio.imagecache.HttpHelper;
import okio.library.R;
import okio.library.ads.AdCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoManager {
    /**
     * Both lists are replaced wholesale rather than changed in place, and they are assigned from
     * background threads.
     */
    static ArrayList<FeaturedApp> featuredApps = new ArrayList<>();
    static ArrayList<FeaturedApp> randomApps = new ArrayList<>();

    private static String decode(String url) {
        // Returns whatever HttpHelper.fetchText gives for the key; parseApps turns a null or empty
        // reply into an empty list.
        return HttpHelper.fetchText(url);
    }

    /**
     * load featured apps
     */
    static void loadFeaturedApps(Context context) {
        String featuredK = PromoUtils.getFeaturedKey(context);

        String json = decode(featuredK);

        // A failed or empty fetch leaves featuredApps as an empty list, not null.
        featuredApps = parseApps(json);
    }

    /**
     * load random apps
     */
    static ArrayList<FeaturedApp> loadRandomApps(Context context) {
        String randomK = PromoUtils.getRandomKey(context);

        String json = decode(randomK);

        return parseRandomApps(json);
    }

    /**
     * Moves hidden apps to the end of the featured list.
     */
    static void sortFeaturedApps(Activity activity) {
        // Keeps relative order within each group: [A hidden, B, C hidden, D] becomes [B, D, A, C].
        if (featuredApps != null && featuredApps.size() > 0) {
            ArrayList<FeaturedApp> hiddenApps = new ArrayList<>();
            ArrayList<FeaturedApp> visibleApps = new ArrayList<>();
            for (FeaturedApp app : featuredApps
                    ) {
                if (PromoUtils.isHidden(activity, app)) {
                    hiddenApps.add(app);
                } else {
                    visibleApps.add(app);
                }
            }
            visibleApps.addAll(hiddenApps);
            featuredApps = visibleApps;

        }
    }

    /**
     * Counts the featured apps that are not hidden.
     */
    public static int countUnclicked(Context context) {
        // Counts over the current static list, so it returns 0 before any load.
        int count = 0;
        for (FeaturedApp app : featuredApps
                ) {
            if (!PromoUtils.isHidden(context, app))
                count++;
        }
        return count;
    }

    private static ArrayList<FeaturedApp> parseApps(String json) {
        ArrayList<FeaturedApp> apps = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {

            JSONArray array;
            try {
                array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject j = (JSONObject) array.get(i);
                    // JSON fields map to constructor order (name, applink, iconlink, apptext,
                    // applinktype); a missing field throws JSONException.
                    apps.add(new FeaturedApp(j.getString("name"), j.getString("applink"), j.getString("iconlink"), j.getString("apptext"), j.getInt("applinktype")));
                }
            } catch (JSONException e) {
                // Apps parsed before the bad entry are kept, and the ones after it are skipped.
                e.printStackTrace();
            }
        }
        return apps;
    }

    private static String getGameKey(Context context) {
        // Built from string resources plus a fixed suffix; the same string is also used as the
        // preference key for the stored count.
        return context.getString(R.string.abc_searchview_description_clear_a) +
                context.getString(R.string.abc_searchview_description_search_a) +
                context.getString(R.string.abc_searchview_description_mega) +
                "game";
    }

    /**
     * Loads the featured and random apps on a background thread, fetching them again
     * when the cached data is missing or outdated, then calls the callback.
     */
    public static void loadAsync(final Context context, final AdCallback callback) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = preferences.getString("sp_last_featured_app_json_data", "");
                String randomJson = preferences.getString("sp_last_random_app_json_data", "");
                String gameKey = getGameKey(context);
                // The default of 0 means a first run relies on the empty-cache checks below to
                // trigger a fetch.
                int lastGameTimes = preferences.getInt(gameKey, 0);
                int onlineGameTimes = 0;
                try {
                    // A null or non-numeric reply leaves onlineGameTimes at 0.
                    onlineGameTimes = Integer.valueOf(HttpHelper.fetchText(gameKey));
                } catch (NumberFormatException ignored) {
                }
                // With a stored count of 3, a fetched 4 triggers a refetch, while a fetched 3
                // reuses the cached JSON.
                if (TextUtils.isEmpty(randomJson) || TextUtils.isEmpty(json) || lastGameTimes < onlineGameTimes) {
                    json = decode(PromoUtils.getFeaturedKey(context));
                    randomJson = decode(PromoUtils.getRandomKey(context));
                    // commit writes synchronously, which is acceptable on this background thread;
                    // the fetched count is stored together with the new JSON.
                    preferences.edit()
                            .putString("sp_last_featured_app_json_data", json)
                            .putString("sp_last_random_app_json_data", randomJson)
                            .putInt(gameKey, onlineGameTimes)
                            .commit();
                }
                featuredApps = parseApps(json);
                // Parsing runs on every call, so the random selection is drawn afresh each time
                // even from cached JSON.
                randomApps = parseRandomApps(randomJson);
                // Runs on the worker thread, so the callback must post to the UI thread before
                // touching any views.
                callback.onFinished();
            }
        }).start();
    }

    private static ArrayList<FeaturedApp> parseRandomApps(String json) {
        ArrayList<FeaturedApp> allApps = parseApps(json);
        return pickRandom(allApps, 7);
    }

    // Picks count distinct apps at random, or returns all apps when there are not more than count.
    private static ArrayList<FeaturedApp> pickRandom(ArrayList<FeaturedApp> apps, int count) {
        // Used as a set of already-chosen indices; the stored values are ignored.
        Map<Integer, String> map = new HashMap<>();
        ArrayList<FeaturedApp> result = new ArrayList<>();
        int allSize = apps.size();
        if (allSize <= count) {
            // Returns the same list instance, not a copy.
            return apps;
        }
        // For example, with 10 apps and a count of 7, indices from 0 to 9 are drawn and repeats
        // skipped until 7 distinct ones are collected, in the order they were drawn.
        while (map.size() < count) {
            int id = (int) (Math.random() * allSize);
            if (!map.containsKey(id)) {
                map.put(id, "");
                result.add(apps.get(id));
            }
        }
        return result;
    }

}
