/*
 * Builds the fetch keys for the featured and random lists, opens a promoted app in the Play Store
 * or as a plain link, and tracks which apps count as hidden. Hidden state lives in one
 * semicolon-joined preference string of clicked links. markClicked appends to that string and
 * isHidden searches it, and isHidden also adds an installed Play Store package the first time it
 * finds one.
 */
package okio.library.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import okio.imagecache.AndroidUtils;
import okio.library.R;

class PromoUtils {
    static String getFeaturedKey(Context context) {
        // Both keys share the same resource prefix and differ only in their final suffix.
        return context.getString(R.string.abc_searchview_description_clear_a) +
                context.getString(R.string.abc_searchview_description_search_a) +
                context.getString(R.string.abc_searchview_description_mega) +
                "xx" + "featured";
    }

    static String getRandomKey(Context context) {
        return context.getString(R.string.abc_searchview_description_clear_a) +
                context.getString(R.string.abc_searchview_description_search_a) +
                context.getString(R.string.abc_searchview_description_mega) +
                "xx" + "random";
    }

    // 0 Play Store package name, 1 direct link
    static void openApp(Activity activity, FeaturedApp app) {
        if (app == null) {
            return;
        }
        String url = app.link;
        if (app.linkType == 0) {
            // linkType 0 treats the link as a package name, turns it into a store details URL, and
            // falls through to the store launch below.
            url = "https://play.google.com/store/apps/details?id=" + url;
        } else if (1 == app.linkType) {
            // linkType 1 opens the link as-is; a failure to start it, such as having no handler,
            // is swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
            return;
        }
        try {
            // Any linkType other than 0 or 1 also reaches this point, using the raw link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Pins the intent to the Play Store app; if that launch throws, the catch retries
            // without the package so any viewer can handle the URL.
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }


    }

    /**
     * 去除已经安装过的app
     */
    static boolean isHidden(Context ctx, FeaturedApp app) {
        // A null app or an empty link counts as hidden, so it gets no badge and is sorted last.
        if (app == null || TextUtils.isEmpty(app.link))
            return true;
        if (app.linkType == 0 && AndroidUtils.isPackageInstalled(ctx, app.link)) {
            // Stores the installed package so later checks find it in the clicked string.
            markClicked(ctx, app.link);//cache it.
            return true;
        }
        String cached = PreferenceManager.getDefaultSharedPreferences(ctx).getString("FeaturedAppsClickedSring", null);
        if (!TextUtils.isEmpty(cached)) {
            // If the whole stored string equals this app's own package name, every app counts as
            // hidden.
            if (cached.equals(ctx.getApplicationContext().getPackageName()))
                return true;
            String[] clickedLinks = cached.split(";");
            for (String uri : clickedLinks) {
                // The match is an exact, case-insensitive comparison against each stored entry.
                if (app.link.equalsIgnoreCase(uri)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void markClicked(Context ctx, String uri) {
        if (TextUtils.isEmpty(uri))
            return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String alreadyClickedString = sp.getString("FeaturedAppsClickedSring", null);
        // On first use there is no stored string, so the link is saved alone.
        if (alreadyClickedString != null) {
            String[] clickedLinks = alreadyClickedString.split(";");
            for (String link : clickedLinks
                    ) {
                // A link that is already stored, compared ignoring case, is not added a second
                // time.
                if (uri.equalsIgnoreCase(link)) {
                    return;
                }
            }
            // For example, a stored "a" plus a new "b" becomes "a;b".
            uri = alreadyClickedString + ";" + uri;
        }
        sp.edit().putString("FeaturedAppsClickedSring", uri).commit();
    }
}
