/*
 * Robolectric tests of LocaleActivity, AddLanguageActivity and HelpActivity, all backed by the
 * locale content provider at URI. The static helpers write provider rows directly and are also
 * imported by LocaleRulesTest. The instance helpers start the screen, keep its ListView in list
 * and build row views from its adapter. Each test seeds rows, calls start(), drives the spinner,
 * menu, search, checkbox or dialogs, and then polls with Await.until because the list updates
 * after the triggering call. The nested shadow stands in for ActivityManagerNative so that a
 * locale switch can be observed.
 */
package org.com.locale;

import android.app.ActivityManagerNative;
import android.app.AlertDialog;
import android.app.IActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.com.locale.provider.LocaleContract;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locale.setting.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Await;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocaleActivityTest {
    /**
     * The single provider URI that every query, insert, update and delete in these tests uses.
     */
    static final android.net.Uri URI = LocaleContract.Locales.CONTENT_URI;
    /**
     * Only set by start(), so row, awaitCode and contextMenu must be called after it.
     */
    ListView list;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ContentResolver cr() {
        return app().getContentResolver();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts a user row labelled Mine for aa_DJ. The row id is parsed from the URI that insert
     * returns, so callers can compare it with Intent extras.
     */
    static long addCustom() {
        ContentValues v = new ContentValues();
        v.put("label", "Mine");
        v.put("language", "aa");
        v.put("country", "DJ");
        return ContentUris.parseId(cr().insert(URI, v));
    }

    /**
     * selectionArgs is null, so the where clause must be complete literal SQL with its own quotes.
     */
    static void set(String column, long value, String where) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        cr().update(URI, v, where, null);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns only once at least one row view exists in the list.
     */
    LocaleActivity start() throws Exception {
        LocaleActivity a = Robolectric.buildActivity(LocaleActivity.class).setup().get();
        list = a.findViewById(R.id.localeListView);
        Await.until(() -> list.getChildCount() > 0);
        return a;
    }

    /**
     * Asks the adapter for a fresh view without a convertView, so any position can be inspected,
     * not only the ones currently on screen.
     */
    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Polls until the list is non-empty and its first row shows the given code; the sort and
     * filter checks use this.
     */
    void awaitCode(String code) throws Exception {
        Await.until(() -> list.getCount() > 0 && text(row(0), R.id.localeItemCodeTv).equals(code));
    }

    /**
     * getChildAt counts on-screen children, so position means the n-th visible row. The context
     * menu is shown as an AlertDialog, and the latest one shown is returned.
     */
    AlertDialog contextMenu(int position) {
        list.showContextMenuForChild(list.getChildAt(position));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** L1: preset rows and a custom row with label, name, code and colour; the current locale. */
    @Test
    public void listShowsRows() throws Exception {
        addCustom();
        LocaleActivity a = start();
        // Expected count: one row per merge_codes preset plus the one custom row.
        assertEquals(app().getResources().getStringArray(R.array.merge_codes).length + 1, list.getCount());
        // The current-locale line is the code, two spaces, then the display name; en_US is the
        // locale in effect here.
        assertEquals("en_US  English (United States)", text(a.getWindow().getDecorView(), R.id.localeCurrentTv));
        // The custom row comes first and the first preset follows it.
        View custom = row(0), preset = row(1);
        assertEquals("Mine", text(custom, R.id.localelabelTv));
        assertEquals("Afar (Djibouti)", text(custom, R.id.localeItemTv));
        assertEquals("aa_DJ", text(custom, R.id.localeItemCodeTv));
        // A preset's label is its name in its own language, while the item text is the English
        // name.
        assertEquals("العربية (مصر)", text(preset, R.id.localelabelTv));
        assertEquals("Arabic (Egypt)", text(preset, R.id.localeItemTv));
        assertEquals("ar_EG", text(preset, R.id.localeItemCodeTv));
        // The custom row's name and the preset's code use different colour resources.
        assertEquals(ContextCompat.getColor(a, R.color.color_add), ((TextView) custom.findViewById(R.id.localeItemTv)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.primary), ((TextView) preset.findViewById(R.id.localeItemCodeTv)).getCurrentTextColor());
    }

    /** L2: the toolbar spinner switches to favourites and custom rows and back to all. */
    @Test
    public void spinnerSwitchesLists() throws Exception {
        addCustom();
        set("extra_data1", 1, "language = 'de' AND country = 'AT'");
        LocaleActivity a = start();
        Spinner spinner = a.findViewById(R.id.toolbar_spinner);
        assertEquals("Custom", spinner.getAdapter().getItem(2));
        spinner.setSelection(1);
        Await.until(() -> list.getCount() == 1);
        assertEquals("de_AT", text(row(0), R.id.localeItemCodeTv));
        spinner.setSelection(2);
        awaitCode("aa_DJ");
        assertEquals(1, list.getCount());
        spinner.setSelection(0);
        Await.until(() -> list.getCount() > 1);
    }

    /** L3: the four sort items order the list and stay checked, also on the next start. */
    @Test
    public void sortMenu() throws Exception {
        set("last_time", 9000000000000L, "language = 'ja'");
        set("last_time", 0, "language = 'ko'");
        // Before start, ja gets a last_time far ahead and ko gets 0, so ja_JP heads the
        // recent-first order and ko_KR the oldest-first order.
        LocaleActivity a = start();
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // Sorting by language code is checked when nothing else has been chosen.
        assertTrue(menu.findItem(R.id.menu_sort_by_language_code).isChecked());
        int[] items = {R.id.menu_sort_by_locale_code, R.id.menu_sort_by_recently_desc, R.id.menu_sort_by_recently_asc, R.id.menu_sort_by_language_code};
        // The expected first code for each item, in the same order as items.
        String[] first = {"de_AT", "ja_JP", "ko_KR", "ar_EG"};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            awaitCode(first[i]);
            assertTrue(menu.findItem(items[i]).isChecked());
        }
        // After oldest-first is chosen, a second activity is started. Its menu must show the same
        // item checked and list ko_KR first, so the choice outlasts the screen.
        menu.performIdentifierAction(R.id.menu_sort_by_recently_asc, 0);
        LocaleActivity next = start();
        assertTrue(((Toolbar) next.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_sort_by_recently_asc).isChecked());
        awaitCode("ko_KR");
    }

    /** L4: the SearchView filters rows and highlights code and label (in the label itself, where upper-casing lengthens it); back clears the search. */
    @Test
    public void search() throws Exception {
        // A custom row whose label contains ß and has no country, used for the highlight case
        // below.
        ContentValues v = new ContentValues();
        v.put("label", "Große");
        v.put("language", "aa");
        cr().insert(URI, v);
        LocaleActivity a = start();
        int all = list.getCount();
        a.searchMenuItem.expandActionView();
        // The query "enus" has no underscore, yet the highlight span covers the whole "en_US", and
        // this row's name view is hidden.
        a.searchView.setQuery("enus", false);
        Await.until(() -> list.getCount() == 1);
        View r = row(0);
        Spanned code = (Spanned) ((TextView) r.findViewById(R.id.localeItemCodeTv)).getText();
        BackgroundColorSpan span = code.getSpans(0, code.length(), BackgroundColorSpan.class)[0];
        assertEquals("en_US", code.toString().substring(code.getSpanStart(span), code.getSpanEnd(span)));
        assertEquals(View.GONE, r.findViewById(R.id.localeItemTv).getVisibility());
        // With "e", the Große row comes first. Upper-casing turns its 5 characters into the 6 of
        // "GROSSE", where E sits at index 5. The span is still placed at 4..5 of the unchanged
        // 5-character label, which is exactly the e.
        a.searchView.setQuery("e", false);
        Await.until(() -> list.getCount() > 1);
        Spanned grosse = (Spanned) ((TextView) row(0).findViewById(R.id.localelabelTv)).getText();
        BackgroundColorSpan e = grosse.getSpans(0, grosse.length(), BackgroundColorSpan.class)[0];
        assertEquals("Große", grosse.toString());
        assertEquals(4, grosse.getSpanStart(e));
        assertEquals(5, grosse.getSpanEnd(e));
        // An upper-case query matches three rows, and the first row's label gets one highlight
        // span.
        a.searchView.setQuery("DEUTSCH", false);
        Await.until(() -> list.getCount() == 3);
        Spanned label = (Spanned) ((TextView) row(0).findViewById(R.id.localelabelTv)).getText();
        assertEquals(1, label.getSpans(0, label.length(), BackgroundColorSpan.class).length);
        // Back first clears the search and restores the full count, and the screen stays open.
        a.onBackPressed();
        Await.until(() -> list.getCount() == all);
        assertFalse(a.isFinishing());
    }

    /** L5: ticking and unticking a row's checkbox writes extra_data1. */
    @Test
    public void favouriteCheckbox() throws Exception {
        start();
        // Clicking the checkbox of a detached adapter view still reaches its listener. The
        // on-screen state is then read from a freshly built row.
        CheckBox cb = row(0).findViewById(R.id.localeItemCB);
        cb.performClick();
        Await.until(() -> ((CheckBox) row(0).findViewById(R.id.localeItemCB)).isChecked());
        // Row 0 is ar_EG here, since no custom row was added, so its language 'ar' picks the row
        // back out of the provider.
        Cursor c = cr().query(URI, new String[]{"extra_data1"}, "language = 'ar'", null, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        cb.performClick();
        Await.until(() -> !((CheckBox) row(0).findViewById(R.id.localeItemCB)).isChecked());
    }

    /** L6: a tap without the permission offers "make it work", which opens help without root. */
    @Test
    public void tapWithoutPermission() throws Exception {
        LocaleActivity a = start();
        // CHANGE_CONFIGURATION has not been granted, so the tap opens a support-library dialog
        // instead of switching locale.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The positive button leads to HelpActivity.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The host's system activity manager: answers with a configuration and records the update. */
    @Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
    public static class ShadowActivityManagerNative {
        /**
         * Static so the test can read, after the click, the Configuration that the proxy received.
         */
        static Configuration updated;

        @Implementation
        protected static IActivityManager getDefault() {
            // Every call on the proxy returns null, except updateConfiguration, which stores its
            // first argument and returns true, and getConfiguration, which returns an empty
            // Configuration.
            return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(), new Class<?>[]{IActivityManager.class}, (proxy, method, args) -> {
                if (method.getName().equals("updateConfiguration")) {
                    updated = (Configuration) args[0];
                    return true;
                }
                return method.getName().equals("getConfiguration") ? new Configuration() : null;
            });
        }
    }

    /** L6: with the permission a tap switches the system locale, shows it, records its use and toasts. */
    @Test
    @Config(shadows = ShadowActivityManagerNative.class)
    public void tapWithPermission() throws Exception {
        // The permission string is granted before start(), so the screen sees it from the
        // beginning.
        shadowOf(app()).grantPermissions("android.permission.CHANGE_CONFIGURATION");
        LocaleActivity a = start();
        // The code and id of row 1 are read before the click, so they can be compared with the
        // switched configuration and with the provider row.
        String code = text(row(1), R.id.localeItemCodeTv);
        long id = list.getItemIdAtPosition(1);
        list.performItemClick(list.getChildAt(1), 1, id);
        idle();
        // The configuration handed to the system carries row 1's locale and is flagged as set by
        // the user.
        assertEquals(code, ShadowActivityManagerNative.updated.locale.toString());
        assertTrue(ShadowActivityManagerNative.updated.userSetLocale);
        assertTrue(text(a.getWindow().getDecorView(), R.id.localeCurrentTv).startsWith(code + "  "));
        Cursor c = cr().query(ContentUris.withAppendedId(URI, id), new String[]{"last_time"}, null, null, null);
        // The clicked row's last_time is written with a positive value, which is what the recency
        // sorts use.
        assertTrue(c.moveToFirst() && c.getLong(0) > 0);
        assertEquals(app().getString(R.string.success_to_switch_locale), ShadowToast.getTextOfLatestToast());
    }

    /** L7: long-press menu: edit only for custom rows, delete refused for presets, copy. */
    @Test
    public void contextMenu() throws Exception {
        long id = addCustom();
        LocaleActivity a = start();
        int count = list.getCount();
        AlertDialog custom = contextMenu(0);
        // The custom row's menu has 3 items and a preset's has 2. Edit appears only for custom
        // rows, so the item indices shift: for custom rows 0 is edit and 1 is delete, and for
        // presets 0 is delete and 1 is copy.
        assertEquals(3, custom.getListView().getAdapter().getCount());
        shadowOf(custom).clickOnItem(0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddLanguageActivity.class.getName(), edit.getComponent().getClassName());
        // The edit Intent carries the custom row's id under extraEdit.
        assertEquals(id, edit.getLongExtra(AddLanguageActivity.extraEdit, -1));
        AlertDialog preset = contextMenu(1);
        assertEquals(2, preset.getListView().getAdapter().getCount());
        shadowOf(preset).clickOnItem(0);
        assertEquals(app().getString(R.string.preset_can_not_delete), ShadowToast.getTextOfLatestToast());
        // Item 1 on a preset copies the text shown on the next line to the clipboard.
        shadowOf(contextMenu(1)).clickOnItem(1);
        assertEquals("ar_EG_# ( Arabic (Egypt) / العربية (مصر) ) ",
                a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // Item 1 on the custom row deletes it, after which ar_EG moves to the top.
        shadowOf(contextMenu(0)).clickOnItem(1);
        Await.until(() -> list.getCount() == count - 1);
        awaitCode("ar_EG");
    }

    /**
     * Opens the form with the given Intent, fills the three fields and taps save. The caller
     * checks isFinishing: true means the entry was accepted, and false means it was refused.
     */
    AddLanguageActivity form(Intent intent, String label, String language, String country) {
        AddLanguageActivity f = Robolectric.buildActivity(AddLanguageActivity.class, intent).setup().get();
        ((EditText) f.findViewById(R.id.add_label_et)).setText(label);
        ((EditText) f.findViewById(R.id.add_language_et)).setText(language);
        ((EditText) f.findViewById(R.id.add_country_et)).setText(country);
        f.findViewById(R.id.add_save_btn).performClick();
        return f;
    }

    /** L8: add from the menu inserts a custom row, edit updates it, an ill-formed code is refused. */
    @Test
    public void addAndEdit() throws Exception {
        LocaleActivity a = start();
        int count = list.getCount();
        shadowOf(a).clickMenuItem(R.id.menu_add_language);
        Intent add = shadowOf(a).getNextStartedActivity();
        // A new entry is marked by -1 under extraEdit.
        assertEquals(-1, add.getIntExtra(AddLanguageActivity.extraEdit, 0));
        // The language field may hold a picker-style text such as "de  ( German / German )". The
        // query below finds the row with language 'de', so only the code is stored.
        assertTrue(form(add, "Swiss", "de  ( German / German )", "CH").isFinishing());
        Await.until(() -> list.getCount() == count + 1);
        Cursor c = cr().query(URI, new String[]{"_id", "preset_flg"}, "label = 'Swiss' AND language = 'de' AND country = 'CH'", null, null);
        assertTrue(c.moveToFirst());
        // Rows added through the form are not presets.
        assertEquals(0, c.getInt(1));
        Intent edit = new Intent(app(), AddLanguageActivity.class).putExtra(AddLanguageActivity.extraEdit, c.getLong(0));
        // Opened once only to check that the country field is prefilled from the stored row; form
        // then builds a separate instance for the save.
        AddLanguageActivity f = Robolectric.buildActivity(AddLanguageActivity.class, edit).setup().get();
        assertEquals("CH", text(f.getWindow().getDecorView(), R.id.add_country_et));
        assertTrue(form(edit, "Swiss", "de", "LI").isFinishing());
        assertEquals(1, cr().query(URI, null, "country = 'LI'", null, null).getCount());
        // "x1" is not a valid language. The form stays open, toasts the error and writes no row.
        AddLanguageActivity bad = form(add, "Bad", "x1", "");
        assertFalse(bad.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid locale: "));
        assertEquals(0, cr().query(URI, null, "label = 'Bad'", null, null).getCount());
    }

    /** L9: the help menu opens HelpActivity, which shows the help text. */
    @Test
    public void helpMenu() throws Exception {
        LocaleActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_menu_help);
        Intent help = shadowOf(a).getNextStartedActivity();
        HelpActivity h = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help text is the first child of the first view inside the content frame.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app().getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
