/*
 * Checks the rules under the locale screens: the provider's URI matching, its defaults and its
 * item filters, preset rows and LocaleUtils code parsing, RateHelper's counter, and the list
 * conditions for sort mode and search. It reuses LocaleActivityTest's static provider helpers, and
 * in listConditions it uses a fresh LocaleActivityTest instance for its start() and list field.
 * ShadowDialog's record of shown dialogs is the state that rateCounter counts.
 */
package org.com.locale;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import org.com.locale.util.LocaleEntry;
import org.com.locale.util.LocaleUtils;
import org.com.locale.util.RateHelper;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.locale.setting.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.IllformedLocaleException;
import java.util.Locale;

import testutil.Await;

import static org.com.locale.LocaleActivityTest.URI;
import static org.com.locale.LocaleActivityTest.app;
import static org.com.locale.LocaleActivityTest.cr;
import static org.com.locale.LocaleActivityTest.idle;
import static org.com.locale.LocaleActivityTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocaleRulesTest {

    /** Provider: types, unknown URIs refused, insert defaults, id URIs; a filter on an item URI only narrows it, even with OR. */
    @Test
    public void providerUris() {
        ContentResolver cr = cr();
        // An extra path segment that the provider's URI matching does not accept.
        Uri bad = Uri.withAppendedPath(URI, "x");
        assertEquals("vnd.android.cursor.dir/vnd.change.locale", cr.getType(URI));
        assertEquals("vnd.android.cursor.item/vnd.change.locale", cr.getType(ContentUris.withAppendedId(URI, 1)));
        // All five operations must throw IllegalArgumentException: four on the unknown URI, and an
        // insert aimed at an item URI instead of the table.
        for (ThrowingRunnable r : new ThrowingRunnable[]{() -> cr.getType(bad), () -> cr.query(bad, null, null, null, null),
                () -> cr.insert(ContentUris.withAppendedId(URI, 1), new ContentValues()), () -> cr.update(bad, new ContentValues(), null, null),
                () -> cr.delete(bad, null, null)}) {
            assertThrows(IllegalArgumentException.class, r);
        }
        // Insert with null values still creates a row. Presets take ids 1 to n, one per
        // merge_codes entry, so the new row gets id n+1; with 36 presets that would be 37.
        Uri row = cr.insert(URI, null);
        assertEquals(ContentUris.withAppendedId(URI, app().getResources().getStringArray(R.array.merge_codes).length + 1), row);
        Cursor c = cr.query(row, new String[]{"preset_flg", "last_time", "create_time"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(0));
        // On insert, last_time and create_time get the same value.
        assertEquals(c.getLong(1), c.getLong(2));
        // A filter that the row fails deletes nothing, even on its item URI.
        assertEquals(0, cr.delete(row, "preset_flg = 1", null));
        // On its own this OR clause matches every row. On an item URI it only narrows to that id,
        // so the query returns 1 row and the update changes 1 row.
        String either = "preset_flg = 1 OR _id > 0";
        assertEquals(1, cr.query(row, null, either, null, null).getCount());
        ContentValues v = new ContentValues();
        v.put("label", "x");
        assertEquals(1, cr.update(row, v, either, null));
        // The label is now 'x' and the row is not a preset, so neither side of this OR is true for
        // it and 0 rows are deleted.
        assertEquals(0, cr.delete(row, "label = 'y' OR preset_flg = 1", null));
        assertEquals(1, cr.delete(row, null, null));
        assertEquals(0, cr.query(row, null, null, null, null).getCount());
    }

    /** Presets: one row per merge_codes entry, labelled by its own display name; codes parse and build back. */
    @Test
    public void presetsAndCodes() {
        String[] codes = app().getResources().getStringArray(R.array.merge_codes);
        // Ordered by _id, the presets follow merge_codes order, so the cursor steps in parallel
        // with codes.
        Cursor c = cr().query(URI, new String[]{"label", "language", "country", "script", "variant", "preset_flg"}, null, null, "_id");
        assertEquals(codes.length, c.getCount());
        for (String code : codes) {
            c.moveToNext();
            LocaleEntry e = LocaleUtils.parseLocaleCode(code);
            assertEquals(e.displayName, c.getString(0));
            assertEquals(1, c.getInt(5));
            // Building a locale from the stored language, country, script and variant must give
            // back the original code string.
            assertEquals(code, LocaleUtils.buildLocale(c.getString(1), c.getString(2), c.getString(3), c.getString(4)).toString());
        }
        // In "sr__#Latn" the doubled underscore leaves the country empty and #Latn is the script,
        // which gives the parts "sr||Latn|".
        LocaleEntry sr = LocaleUtils.parseLocaleCode("sr__#Latn");
        assertEquals("sr||Latn|", sr.language + "|" + sr.country + "|" + sr.script + "|" + sr.variant);
        // A bare language's display name is given in that language.
        assertEquals("Deutsch", LocaleUtils.parseLocaleCode("de").displayName);
        assertThrows(IllformedLocaleException.class, () -> LocaleUtils.buildLocale("x1", "", "", ""));
        // Script entries are formatted as "code  ( name / name )", and exactly two are listed.
        assertEquals("[Hant  ( Traditional / Traditional ), Latn  ( Latin / Latin )]", LocaleUtils.getScriptNames(app()).toString());
        assertEquals(1, LocaleUtils.getVariantNames(app()).size());
        // A hyphenated tag such as "zh-TW" is stored and read back as Locale.TAIWAN; an empty
        // string clears the setting, giving null.
        LocaleUtils.setFixedLanguage(app(), "zh-TW");
        assertEquals(Locale.TAIWAN, LocaleUtils.getFixedLocale(app()));
        LocaleUtils.setFixedLanguage(app(), "");
        assertNull(LocaleUtils.getFixedLocale(app()));
    }

    /**
     * Counts every support AlertDialog shown so far in this test, including ones already
     * dismissed.
     */
    long rateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof AlertDialog).count();
    }

    /** RateHelper: shows on every dayIndex-th call, never for dayIndex 0, never again after OK (which opens the store). */
    @Test
    public void rateCounter() {
        LocaleActivity a = Robolectric.buildActivity(LocaleActivity.class).setup().get();
        // Each round makes one call with dayIndex 3 and one with 0. After i rounds the count is
        // i/3 in integer division: rounds 1 and 2 give 0, rounds 3 to 5 give 1, and round 6 gives
        // 2. The dayIndex 0 calls never add a dialog.
        for (int i = 1; i <= 6; i++) {
            RateHelper.maybeShowRateDialog(a, "X", 3);
            RateHelper.maybeShowRateDialog(a, "X", 0);
            assertEquals(i / 3, rateDialogs());
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button of the latest dialog starts an Intent for the com.android.vending
        // package.
        assertEquals("com.android.vending", shadowOf(a).getNextStartedActivity().getPackage());
        // After that positive click, three more calls with dayIndex 3 would normally reach a third
        // dialog, yet the count stays at 2.
        for (int i = 0; i < 3; i++) {
            RateHelper.maybeShowRateDialog(a, "X", 3);
        }
        assertEquals(2, rateDialogs());
    }

    /** List conditions: country sort hides rows without a country except in favourites; a quote in the search is safe. */
    @Test
    public void listConditions() throws Exception {
        set("extra_data1", 1, "country = '' OR language = 'ja'");
        // Before start, the preferences are set to sort mode 1 and list 1, the favourites list.
        // The favourites are every row with an empty country plus ja. In favourites those
        // country-less rows stay listed, giving 6 rows.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("sp_key_my_sort_mode", 1).putInt("sp_key_selected_list", 1).commit();
        LocaleActivityTest t = new LocaleActivityTest();
        LocaleActivity a = t.start();
        assertEquals(6, t.list.getCount());
        ((Spinner) a.findViewById(R.id.toolbar_spinner)).setSelection(0);
        // Back on all rows with sort mode 1, the rows without a country are left out, giving 37.
        Await.until(() -> t.list.getCount() == 37);
        a.searchMenuItem.expandActionView();
        // A query containing a single quote yields zero rows without an error reaching the test.
        a.searchView.setQuery("d'", false);
        Await.until(() -> t.list.getCount() == 0);
        // A full code with its script tag, "zh_TW_#Hant", matches exactly one row.
        a.searchView.setQuery("zh_TW_#Hant", false);
        Await.until(() -> t.list.getCount() == 1);
    }
}
