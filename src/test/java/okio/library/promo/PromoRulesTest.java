/*
 * Robolectric checks of the promo rules in PromoUtils and PromoManager. The first test covers
 * which FeaturedApp entries count as hidden, how sortFeaturedApps orders them and what
 * countUnclicked counts. The second covers how cached JSON kept in default SharedPreferences is
 * parsed by loadAsync and by the private parseApps. Clicked links live in one preference string,
 * which hiddenRules reads back directly to check both markClicked and isHidden.
 */
package okio.library.promo;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okio.imagecache.HttpHelper;
import testutil.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoRulesTest {
    /**
     * Builds an entry with fixed filler text, so only the link and the type differ between
     * entries.
     */
    private static FeaturedApp app(String link, int type) {
        return new FeaturedApp("n", link, "i", "t", type);
    }

    /** K2 rules: clicked links hide case-insensitively, installed packages and the own package hide, hidden apps sort last. */
    @Test
    public void hiddenRules() {
        Application ctx = RuntimeEnvironment.getApplication();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        FeaturedApp a = app("com.Ex.a", 0), b = app("http://b", 1), c = app("com.ex.inst", 0), d = app("http://d", 1);
        assertFalse(PromoUtils.isHidden(ctx, a));
        PromoUtils.markClicked(ctx, "COM.ex.A");
        PromoUtils.markClicked(ctx, "com.ex.a");
        PromoUtils.markClicked(ctx, "");
        assertTrue(PromoUtils.isHidden(ctx, a));
        assertFalse(PromoUtils.isHidden(ctx, b));
        // An entry with an empty link counts as hidden.
        assertTrue(PromoUtils.isHidden(ctx, app("", 1)));
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.ex.inst";
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        // An installed package hides only the type-0 entry; the type-1 entry with the same link
        // stays visible.
        assertFalse(PromoUtils.isHidden(ctx, app("com.ex.inst", 1)));
        // This call also records the installed package in the clicked string, which is why
        // "com.ex.inst" appears on the next line.
        assertTrue(PromoUtils.isHidden(ctx, c));
        // The preference key is spelled exactly as the stored one.
        assertEquals("COM.ex.A;com.ex.inst", sp.getString("FeaturedAppsClickedSring", null));

        PromoManager.featuredApps = new ArrayList<>(Arrays.asList(a, b, c, d));
        // Input a, b, c, d with a and c hidden gives b, d, a, c: visible entries come first and
        // hidden ones last, each group in its input order.
        PromoManager.sortFeaturedApps(Robolectric.buildActivity(Activity.class).get());
        assertEquals(Arrays.asList(b, d, a, c), PromoManager.featuredApps);
        // The two unclicked entries are b and d.
        assertEquals(2, PromoManager.countUnclicked(ctx));

        // After the preferences are wiped, marking only the app's own package name hides b, which
        // is an http link.
        sp.edit().clear().commit();
        PromoUtils.markClicked(ctx, ctx.getPackageName());
        assertTrue(PromoUtils.isHidden(ctx, b));
    }

    /** K2 rules: cached lists are parsed up to the first bad entry, random apps capped at 7, empty/null/missing gives nothing. */
    @Test
    public void parseRules() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        // The JSON template uses single quotes. Both %d fill the name and the link, so entry 3 has
        // name n3 and link l3.
        String e = "{'name':'n%d','applink':'l%d','iconlink':'i','apptext':'t','applinktype':1}";
        StringBuilder random = new StringBuilder("[");
        // Eight random entries with links l0 to l7.
        for (int i = 0; i < 8; i++) {
            random.append(i > 0 ? "," : "").append(String.format(e, i, i));
        }
        // The featured list is valid, then an entry missing every field but name, then valid. Only
        // l1 survives, so parsing stops at the bad entry.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("sp_last_featured_app_json_data", "[" + String.format(e, 1, 1) + ",{'name':'bad'}," + String.format(e, 2, 2) + "]")
                .putString("sp_last_random_app_json_data", random + "]")
                .putInt(PromoUtils.getFeaturedKey(ctx).replace("xxfeatured", "game"), 1).commit();
        // A one-element array lets the lambda set the flag that Await.until polls.
        boolean[] done = {false};
        PromoManager.loadAsync(ctx, () -> done[0] = true);
        Await.until(() -> done[0]);
        assertEquals(1, PromoManager.featuredApps.size());
        assertEquals("l1", PromoManager.featuredApps.get(0).link);
        HashSet<String> picked = new HashSet<>();
        for (FeaturedApp f : PromoManager.randomApps) {
            picked.add(f.link);
        }
        // Distinct links are counted: 7 of the 8 cached random entries are picked.
        assertEquals(7, picked.size());

        // A key derived from getFeaturedKey with a suffix must make fetchText return null.
        String missing = PromoUtils.getFeaturedKey(ctx) + "-missing";
        assertNull(HttpHelper.fetchText(missing));
        for (String json : new String[]{null, ""}) {
            // parseApps is private and is called by reflection, once with null and once with an
            // empty string; both must give an empty list.
            List<?> parsed = ReflectionHelpers.callStaticMethod(PromoManager.class, "parseApps", ClassParameter.from(String.class, json));
            assertTrue(parsed.isEmpty());
        }
    }
}
