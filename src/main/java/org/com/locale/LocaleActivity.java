/*
 * Shows a searchable, filterable list of locales stored behind a content provider, and switches
 * the device-wide locale when a row is tapped. A CursorLoader built in createLoaderCallbacks
 * queries the provider with a WHERE clause assembled from three inputs: the spinner's saved list
 * filter, the current search query and the saved sort mode. reloadList restarts that loader
 * whenever any of these change, and LocaleCursorAdapter binds the resulting cursor, highlighting
 * search matches. A tap first goes through the interstitial manager; switchToLocale then applies
 * the locale by reflection, or offers a root-shell grant of CHANGE_CONFIGURATION when that
 * permission is missing.
 */
package org.com.locale;

import android.Manifest;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.dorvalia.gamecache.GameCacheManager;
import com.stericson.RootTools.CommandCapture;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.Shell;

import java.util.Locale;

import okio.library.ads.AdCallback;
import okio.library.ads.AdHelper;
import okio.library.ads.InterstitialManager;
import okio.library.permission.PermissionActivity;

import org.com.locale.provider.LocaleContract;
import org.com.locale.util.KeyboardHelper;
import org.com.locale.util.LocaleUtils;
import org.com.locale.util.PostLinkHelper;
import org.com.locale.util.RateHelper;
import org.locale.setting.R;

import paulscode.android.mupen64plusae.util.Utility;

public class LocaleActivity extends AppCompatActivity {

    private ListView localeListView;
    private AppCompatTextView currentLocaleText;
    private LocaleCursorAdapter localeAdapter;

    /**
     * Column order matters: getLocaleAt, isPresetAt and bindView read by index (0 id, 1 label, 2
     * language, 3 country, 4 preset_flg, 5 extra_data1, 6 variant, 7 script), so buildLocale is
     * fed indexes 2, 3, 7, 6. Reordering this array silently shifts those reads.
     */
    private final String[] projection = new String[]{
            "_id",
            "label",
            "language",
            "country",
            "preset_flg",
            "extra_data1",
            "variant",
            "script"
    };
    /**
     * Created once; whether it is null tells reloadList to call initLoader the first time and
     * restartLoader on later calls.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    /**
     * Last cursor delivered by the loader; swapCursor compares against it so the same cursor is
     * not handed to the adapter twice.
     */
    private Cursor cursor;
    MenuItem searchMenuItem;
    SearchView searchView;
    /**
     * Empty means no search is active. onCreateLoader turns it into a SQL filter and bindView uses
     * it for highlighting; it starts as "" so the equals check in onQueryTextChange never sees
     * null.
     */
    private String searchQuery = "";
    InterstitialManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever these helpers change about
        // configuration or theme is already in effect when the layout is inflated.
        LocaleUtils.applyFixedLocale(this);
        LocaleUtils.applyNoActionBarTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.locale_main);
        AdHelper.setTestMode(true);
        MobileAds.initialize(this, GameCacheManager.getAdAppId(this));

        if (adManager == null) {
            // only auto-show when created the first time
            boolean shouldAutoShow = savedInstanceState == null;
            // The ad unit id is concatenated from two string resources, and the same auto-show
            // flag is passed to both setAutoShow and build.
            adManager = new InterstitialManager.Builder(this)
                    .setAdUnitId("ca-app-pub-" + getString(R.string.abc_action_bar_mob_pre3)
                            + "/" + getString(R.string.app_name_x_2))
                    .setDialogTheme(1)
                    .setShowFrequency(1)
                    .setAutoShow(shouldAutoShow)
                    .build(shouldAutoShow);
        }

        setupToolbar();
        setupListView();


        // The rate prompt is only considered once the configuration permission is held, that is,
        // once switching can actually work.
        if (LocaleUtils.hasChangeConfigPermission(this)) {
            RateHelper.maybeShowRateDialog(this, getString(R.string.app_name), 2);
        }

        findViewById(R.id.adViewParent).setVisibility(View.VISIBLE);
        AdHelper.showBannerInView(this, "ca-app-pub-" + getString(R.string.abc_action_bar_mob_pre3)
                + "/" + getString(R.string.app_name_xxx_1));

        // Must come after setupListView, because reloadList sets the adapter on localeListView.
        reloadList();
    }


    public void openHelp() {
        startActivity(new Intent(LocaleActivity.this, HelpActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an expanded search; only when search is already iconified does it fall
        // through to the default behaviour.
        if (!collapseSearch()) {
            super.onBackPressed();
        }
    }

    void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The spinner layout is added directly into the toolbar and stretched to fill it, serving
        // as the list filter selector.
        View customNav = LayoutInflater.from(this).inflate(R.layout.toolbar_spinner, toolbar, false);
        toolbar.addView(customNav, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        NavSpinnerAdapter navAdapter = new NavSpinnerAdapter();
        final AppCompatSpinner spinner = customNav.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(navAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Skips the reload when the spinner reports the position already stored, such as
                // the callback that follows setSelection below.
                if (position != getSelectedList()) {
                    setSelectedList(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Restores the persisted filter; positions map in onCreateLoader to 0 all rows, 1 rows
        // with extra_data1 = 1, and 2 rows with preset_flg = 0.
        spinner.setSelection(getSelectedList());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update current locale
        Locale locale = Locale.getDefault();
        // Refreshed on every resume, so returning from other screens shows whatever
        // Locale.getDefault now reports.
        updateCurrentLocaleText(locale);
    }


    void setupListView() {
        localeListView = findViewById(R.id.localeListView);
        currentLocaleText = findViewById(R.id.localeCurrentTv);
        localeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, final int position, long id) {
                // The switch waits for the ad flow to finish; position is final so the callback
                // still refers to the tapped row afterwards.
                adManager.show(new AdCallback() {
                    @Override
                    public void onFinished() {
                        switchToLocale(position);
                    }
                });

            }
        });
        // Item ids 8, 18 and 28 must match the cases in onContextItemSelected.
        localeListView.setOnCreateContextMenuListener(
                new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v,
                                                    ContextMenu.ContextMenuInfo menuInfo) {

                        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

                        // only customed languages can be edited
                        if (!isPresetAt(info.position)) {
                            menu.add(Menu.NONE, 8, Menu.NONE, R.string.edit_locale);
                        }

                        // Delete is offered for every row; presets are refused later in
                        // onContextItemSelected with a toast.
                        menu.add(Menu.NONE, 18, Menu.NONE, R.string.delete);
                        menu.add(Menu.NONE, 28, Menu.NONE, R.string.label_menu_copy);
                    }
                });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        switch (item.getItemId()) {
            case 8:
                // Edit passes the row id under extraEdit, while the add menu passes -1 instead.
                Intent i = new Intent(LocaleActivity.this, AddLanguageActivity.class);
                i.putExtra(AddLanguageActivity.extraEdit, info.id);
                startActivity(i);
                return true;
            case 18:
                // only customed languages can be deleted
                if (!isPresetAt(info.position)) {
                    getContentResolver().delete(ContentUris.withAppendedId(LocaleContract.Locales.CONTENT_URI, info.id), null, null);
                } else {
                    showToast(R.string.preset_can_not_delete);
                }
                return true;
            case 28:
                // Re-queries the single row by id with its own projection, so indexes here differ
                // from the class projection: 1 language, 2 country, 3 script, 4 variant.
                Cursor cursor = getContentResolver().query(ContentUris.withAppendedId(LocaleContract.Locales.CONTENT_URI, info.id),
                        new String[]{
                                "label",
                                "language",
                                "country",
                                "script",
                                "variant"
                        },
                        null,
                        null, null);
                cursor.moveToFirst();
                String language = cursor.getString(1);
                String country = cursor.getString(2);
                String script = cursor.getString(3);
                String variant = cursor.getString(4);
                cursor.close();

                // The clipboard receives the code plus both display names, as built by
                // formatLocaleLabel.
                PostLinkHelper.copyToClipboard(this, formatLocaleLabel(language, country, script, variant));
                Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Example: language "zh", country "TW", script "Hant" and variant "" give the code
     * "zh_TW_#Hant", followed by the display name in the default locale and in the locale itself,
     * inside parentheses.
     */
    private String formatLocaleLabel(String language, String country, String script, String variant) {
        Locale locale = LocaleUtils.buildLocale(language, country, script, variant);
        String code = language + "_" + country + "_" + variant + "#" + script;
        return code + " ( " + locale.getDisplayName() + " / " + locale.getDisplayName(locale) + " ) ";
    }

    /**
     * With the permission held, the locale is applied immediately. Otherwise a dialog offers a
     * root grant: if grantChangeConfiguration returns true the locale is applied, else the help
     * screen opens.
     */
    void switchToLocale(final int position) {
        if (hasChangeConfigPermission()) {
            applyLocale(getLocaleAt(position), position);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(android.R.string.dialog_alert_title);
            dialog.setMessage(R.string.not_work_directly_tips);
            dialog.setPositiveButton(R.string.make_it_work, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (grantChangeConfiguration()) {
                        applyLocale(getLocaleAt(position), position);
                    } else {
                        openHelp();
                    }
                }
            });
            dialog.create().show();

        }
    }

    /**
     * Repositions the adapter's own cursor and normalises empty or null parts to "" before
     * buildLocale. It returns null when there is no cursor or the position is out of range.
     */
    Locale getLocaleAt(int position) {
        Cursor cursor = localeAdapter.getCursor();

        if (cursor != null && cursor.moveToPosition(position)) {
            String language = cursor.getString(2);
            language = TextUtils.isEmpty(language) ? "" : language;

            String country = cursor.getString(3);
            country = TextUtils.isEmpty(country) ? "" : country;

            String script = cursor.getString(7);
            script = TextUtils.isEmpty(script) ? "" : script;

            String variant = cursor.getString(6);
            variant = TextUtils.isEmpty(variant) ? "" : variant;

            return LocaleUtils.buildLocale(language, country, script, variant);
        }

        return null;
    }

    /**
     * preset_flg 1 marks a preset row; a missing cursor or bad position counts as not preset.
     */
    boolean isPresetAt(int position) {
        Cursor cursor = localeAdapter.getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            return (cursor.getInt(4) == 1);
        }

        return false;
    }

    private void updateCurrentLocaleText(Locale locale) {
        // Shows the locale code, two spaces, then its name in the locale returned by
        // LocaleUtils.getSystemLocale.
        currentLocaleText.setText(locale.toString() + "  " + locale.getDisplayName(LocaleUtils.getSystemLocale(this)));
    }

    /**
     * Built with empty from/to arrays, so no automatic column binding happens; bindView fills
     * every view itself.
     */
    private class LocaleCursorAdapter extends SimpleCursorAdapter {

        /**
         * One ContentValues shared by all checkbox clicks of this adapter, cleared before each
         * write.
         */
        ContentValues values = new ContentValues();

        public LocaleCursorAdapter(Context context, int layout, Cursor c, String[] from,
                                   int[] to) {
            super(context, layout, c, from, to);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public void changeCursor(Cursor cursor) {
            super.changeCursor(cursor);
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {

            final AppCompatTextView nameTV = view.findViewById(R.id.localeItemTv);
            final AppCompatTextView codeTV = view.findViewById(R.id.localeItemCodeTv);
            final AppCompatTextView labelTV = view.findViewById(R.id.localelabelTv);

            final AppCompatCheckBox localeItemCB = view.findViewById(R.id.localeItemCB);
            // extra_data1 1 means checked; these are the rows that list filter 1 selects.
            localeItemCB.setChecked(cursor.getInt(5) == 1);
            final long itemId = cursor.getLong(0);
            // Rows are recycled, so the listener is replaced on each bind and captures this row's
            // id rather than the cursor, which moves on.
            localeItemCB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the checkbox has already toggled, so isChecked is
                    // the new state that gets written.
                    boolean checked = localeItemCB.isChecked();
                    localeItemCB.setChecked(checked);

                    values.clear();
                    values.put("extra_data1", checked ? 1 : 0);
                    getContentResolver().update(ContentUris.withAppendedId(LocaleContract.Locales.CONTENT_URI, itemId), values, null, null);

                }
            });


            // Preset rows use the primary colour and custom rows use color_add, on both the name
            // and the code.
            boolean isPreset = cursor.getInt(4) == 1;

            Locale locale = LocaleUtils.buildLocale(cursor.getString(2), cursor.getString(3), cursor.getString(7), cursor.getString(6));
            String label = cursor.getString(1);

            // Rows without a stored label fall back to the language name in the system locale.
            if (TextUtils.isEmpty(label)) {
                label = locale.getDisplayLanguage(LocaleUtils.getSystemLocale(context));
            }
            labelTV.setText(label);

            int textColor = ContextCompat.getColor(this.mContext, isPreset ? R.color.primary : R.color.color_add);
            nameTV.setTextColor(textColor);
            codeTV.setTextColor(textColor);

            nameTV.setText(locale.getDisplayName(LocaleUtils.getSystemLocale(context)));
            String displayCode = locale.toString();
            codeTV.setText(displayCode);

            // highlight searched text
            if (TextUtils.isEmpty(searchQuery)) {
                // With no search, the name line is shown and the plain label and code set above
                // stay unhighlighted.
                nameTV.setVisibility(View.VISIBLE);
            } else {
                // Matching is case-insensitive and scans the original label, so the span's start
                // and end index the label itself even where upper-casing changes its length.
                int labelStart = 0;
                while (labelStart + searchQuery.length() <= label.length() && !label.regionMatches(true, labelStart, searchQuery, 0, searchQuery.length())) {
                    labelStart++;
                }
                // Example: label "Deutsch" and query "uts" stop the scan at 2, so the span covers
                // 2 to 5; with no match the scan ends past the last start and nothing is
                // highlighted.
                if (labelStart + searchQuery.length() <= label.length()) {// hightlight labels
                    SpannableStringBuilder style = new SpannableStringBuilder(label);
                    int end = labelStart + searchQuery.length();
                    style.setSpan(new BackgroundColorSpan(Color.GREEN), labelStart, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    labelTV.setText(style);
                }


                // Example: code "pt_BR" with query "t_b" matches upper-cased at 1, giving the span
                // 1 to 4.
                if (displayCode.toUpperCase().contains(searchQuery.toUpperCase())) {// hightlight code
                    SpannableStringBuilder style = new SpannableStringBuilder(displayCode);
                    int start = displayCode.toUpperCase().indexOf(searchQuery.toUpperCase());
                    int end = start + searchQuery.length();
                    style.setSpan(new BackgroundColorSpan(Color.GREEN), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    codeTV.setText(style);
                } else if (displayCode.contains("_")) { // ex : [FOOBAR] search 'foo_bar' or 'foobar'
                    // Underscores are removed so a query typed without them can still match, for
                    // example "tbr" against "pt_BR".
                    String rawCode = displayCode.replace("_", "");

                    if (rawCode.toUpperCase().contains(searchQuery.toUpperCase())) {
                        SpannableStringBuilder style = new SpannableStringBuilder(displayCode);
                        // Example: "pt_BR" and query "tb" give rawCode index 1 and end 3; the
                        // underscore at 2 lies after start, so only end moves to 4 and "t_B" is
                        // highlighted. Query "br" gives start 2: the underscore at 2 moves both,
                        // highlighting 3 to 5, "BR".
                        int start = rawCode.toUpperCase().indexOf(searchQuery.toUpperCase());
                        int end = start + searchQuery.length();
                        // Each underscore up to the match moves its start, and each one inside it
                        // moves its end, one place right in the full code.
                        for (int i = 0; i < end; i++) {
                            if (displayCode.charAt(i) == '_') {
                                if (i <= start) {
                                    start++;
                                }
                                end++;
                            }
                        }
                        style.setSpan(new BackgroundColorSpan(Color.GREEN), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        codeTV.setText(style);
                    }
                }

                // While searching, the name line is hidden, so rows show only the label and the
                // code.
                nameTV.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The callbacks read searchQuery, the filter and the sort preference each time a loader is
     * created, so restarting the loader is enough to apply any change.
     */
    private void createLoaderCallbacks() {
        if (loaderCallbacks == null) {
            loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    swapCursor(loader, data);
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                    // On reset the loader's cursor is about to be closed, so both the field and
                    // the adapter drop it.
                    if (LocaleActivity.this.cursor != null) {
                        LocaleActivity.this.cursor = null;
                    }

                    localeAdapter.changeCursor(null);
                }

                public void swapCursor(Loader<Cursor> loader, Cursor data) {
                    // A repeated delivery of the same cursor is ignored.
                    if (LocaleActivity.this.cursor != data) {
                        LocaleActivity.this.cursor = data;

                        localeAdapter.changeCursor(LocaleActivity.this.cursor);

                    }
                }

                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    String condition = "";

                    int selectedList = getSelectedList();
                    // The filter conditions are wrapped in parentheses so later pieces can be
                    // appended with " and ".
                    if (selectedList == 1) {
                        condition = "(extra_data1 = 1)";
                    } else if (selectedList == 2) {
                        condition = "(preset_flg = 0)";
                    }

                    // A query matches the label, language directly followed by country, such as
                    // "enUS", or the full language_country_variant#script form that
                    // formatLocaleLabel also prints.
                    if (!TextUtils.isEmpty(searchQuery)) {
                        // quotes are doubled so the query stays inside the SQL string literal
                        String escapedQuery = searchQuery.replace("'", "''");
                        condition += (TextUtils.isEmpty(condition) ? "" : " and ") + "(" +
                                "label" + " like '%" + escapedQuery + "%' or " +
                                "language" + "||" + "country" + " like '%" + escapedQuery + "%' or " +
                                "language" + "||'_'||" + "country" + "||'_'||" + "variant" + "||'#'||" + "script" + " like '%" + escapedQuery + "%'" +
                                " )";
                    }

                    String sortOrder = getSortOrder();

                    // Sorting by country first hides rows without a country, except in the checked
                    // list. Example: filter 2, query "fr" and sort mode 1 yield "(preset_flg = 0)
                    // and (label like '%fr%' or ...) and country <> ''".
                    if ("country,language asc".equalsIgnoreCase(sortOrder) && selectedList != 1) {
                        condition += (TextUtils.isEmpty(condition) ? "" : " and ") + "country" + " <> " + "''";
                    }


                    CursorLoader cursorLoader = new CursorLoader(LocaleActivity.this,
                            LocaleContract.Locales.CONTENT_URI, projection, condition, null, sortOrder);
                    // Provider changes reload the list at most once every 500 ms.
                    cursorLoader.setUpdateThrottle(500);
                    return cursorLoader;
                }
            };
        }
    }

    /**
     * Loader id 888 is used for both init and restart. The adapter is created once, starting from
     * the cursor field, which swapCursor replaces when data arrives.
     */
    private void reloadList() {
        // create data loader
        if (loaderCallbacks == null) {
            createLoaderCallbacks();
            getSupportLoaderManager().initLoader(888, null, loaderCallbacks);
        } else {
            getSupportLoaderManager().restartLoader(888, null, loaderCallbacks);
        }

        if (localeAdapter == null) {
            localeAdapter = new LocaleCursorAdapter(this, R.layout.locale_list_item, cursor, new String[]{}, new int[]{});
            localeListView.setAdapter(localeAdapter);
        }
    }


    private int getSelectedList() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Same key and default as setSelectedList; a stored value outside 0 to 2 shows all rows,
        // since onCreateLoader adds no filter for it.
        return pref.getInt("sp_key_selected_list", 0);
    }

    private void setSelectedList(int selected) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Written with commit before reloadList, so the restarted loader's onCreateLoader reads
        // the new value.
        pref.edit().putInt("sp_key_selected_list", selected).commit();
        reloadList();
    }

    /**
     * Modes 0 to 3 map to language, country code, newest last_time first and oldest first; any
     * other value falls back to language order. Mode 1's string must stay identical to the literal
     * tested in onCreateLoader.
     */
    private String getSortOrder() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String sort = "";
        int sortMode = pref.getInt("sp_key_my_sort_mode", 0);
        if (sortMode == 1) {
            sort = "country,language" + " asc";
        } else if (sortMode == 2) {
            sort = "last_time" + " desc";
        } else if (sortMode == 3) {
            sort = "last_time" + " asc";
        } else {
            sort = "language,country" + " asc";
        }

        return sort;
    }

    private void setSortMode(int sortMode) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        pref.edit().putInt("sp_key_my_sort_mode", sortMode).commit();
        reloadList();
    }

    private void setupSearch(Menu menu) {
        // Get the SearchView and set the searchable configuration
        searchMenuItem = menu.findItem(R.id.action_menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        // Assumes current activity is the searchable activity
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Unchanged text does not restart the loader.
                if (searchQuery.equals(s)) {
                    return false;
                }

                setSearchQuery(s);

                return false;
            }
        });

        // Closing the search view clears the query and reloads the unfiltered list.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                setSearchQuery("");
                return false;
            }
        });
    }

    private boolean collapseSearch() {
        // Returns true only when the view was expanded. Setting the empty query with submit fires
        // onQueryTextChange, which clears searchQuery and reloads.
        if (!searchView.isIconified()) {
            searchView.setQuery("", true);
            searchView.setIconified(true);
            return true;
        }

        return false;
    }


    private void setSearchQuery(String query) {
        searchQuery = query;
        reloadList();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.locale, menu);

        setupSearch(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        int sortMode = pref.getInt("sp_key_my_sort_mode", 0);

        // Ticks the item for the stored sort mode; an unknown value leaves none ticked.
        switch (sortMode) {
            case 1:
                menu.findItem(R.id.menu_sort_by_locale_code).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.menu_sort_by_recently_desc).setChecked(true);
                break;
            case 3:
                menu.findItem(R.id.menu_sort_by_recently_asc).setChecked(true);
                break;
            case 0:
                menu.findItem(R.id.menu_sort_by_language_code).setChecked(true);
                break;
            default:
                break;

        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu_help:
                // Help and add-language both wait for the interstitial to finish before
                // navigating.
                adManager.show(new AdCallback() {
                    @Override
                    public void onFinished() {
                        openHelp();
                    }
                });
                return true;
            case R.id.menu_add_language:
                adManager.show(new AdCallback() {
                    @Override
                    public void onFinished() {
                        Intent i = new Intent(LocaleActivity.this, AddLanguageActivity.class);
                        // -1 tells AddLanguageActivity to create a new entry rather than edit a
                        // row.
                        i.putExtra(AddLanguageActivity.extraEdit, -1);
                        startActivity(i);
                    }
                });
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_sort_by_language_code:
                setSortMode(0);
                item.setChecked(true);
                return true;
            case R.id.menu_sort_by_locale_code:
                setSortMode(1);
                item.setChecked(true);
                return true;
            case R.id.menu_sort_by_recently_desc:
                setSortMode(2);
                item.setChecked(true);
                return true;
            case R.id.menu_sort_by_recently_asc:
                setSortMode(3);
                item.setChecked(true);
                return true;
            case R.id.main_menu_more_app:
                // Without storage permission this activity starts PermissionActivity with request
                // code 11 and then finishes.
                if (!PermissionActivity.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    Intent permissionIntent = new Intent(this, PermissionActivity.class);
                    startActivityForResult(permissionIntent, 11);
                    finish();
                } else {
                    Utility.goPlayGame(this);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    // Change the UILanguage by using reflection
    private void applyLocale(Locale locale, int position) {
        // hide keyboard and collapse searchview
        KeyboardHelper.hideKeyboard(this, searchView.getWindowToken());
        // Collapsing also clears the query, which restarts the loader.
        collapseSearch();

        // Gets the default activity manager, reads its current Configuration, sets the locale
        // field and userSetLocale, then pushes it back with updateConfiguration. Any exception
        // along the way, including one thrown inside updateConfiguration, ends in the failure
        // toast and skips the display and last_time updates.
        try {
            Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Object am = activityManagerNative.getMethod("getDefault").invoke(activityManagerNative);
            Object config = am.getClass().getMethod("getConfiguration").invoke(am);

            config.getClass().getDeclaredField("locale").set(config, locale);

            config.getClass().getDeclaredField("userSetLocale").setBoolean(config, true);

            am.getClass().getMethod("updateConfiguration", Configuration.class).invoke(am, config);

            // The text and last_time are updated only after updateConfiguration returns.
            updateCurrentLocaleText(locale);
            // update last-tme
            updateLastTime(position);

            Toast.makeText(this, R.string.success_to_switch_locale, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.fail_to_switch_locale);
        }
    }

    /**
     * Resolves the row id through the adapter's cursor at the tapped position; the stored
     * millisecond timestamp drives sort modes 2 and 3.
     */
    private void updateLastTime(int position) {
        ContentValues values = new ContentValues();
        values.put("last_time", System.currentTimeMillis());
        getContentResolver().update(ContentUris.withAppendedId(LocaleContract.Locales.CONTENT_URI, localeAdapter.getItemId(position)), values, null, null);
    }

    private boolean grantChangeConfiguration() {
        try {
            // Opens a root shell, runs pm grant for this package and waits up to 10000 ms. Error
            // is caught as well as Exception, so a failure inside the root library yields false
            // instead of crashing.
            Shell rootShell = RootTools.getShell(true);

            CommandCapture command = new CommandCapture(0, new String[]{"pm grant " + getPackageName() + " android.permission.CHANGE_CONFIGURATION"});
            rootShell.add(command).waitForFinish(10000);

            // true means only that no exception occurred; the command's exit status is not
            // checked.
            return true;
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean hasChangeConfigPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CHANGE_CONFIGURATION") == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Spinner rows come from the locale_nav_list array, and a row's position is the stored list
     * filter value.
     */
    private class NavSpinnerAdapter extends BaseAdapter {
        private String[] navItems;

        public NavSpinnerAdapter() {
            navItems = getResources().getStringArray(R.array.locale_nav_list);
        }

        @Override
        public int getCount() {
            return navItems != null ? navItems.length : 0;
        }

        @Override
        public Object getItem(int i) {
            return navItems != null ? navItems[i] : "";
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The tag tells dropdown and collapsed views apart, so a recycled view built from the
            // other layout is inflated again instead of being reused.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(getNavTitle(position));

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(getNavTitle(position));

            return convertView;
        }

        private String getNavTitle(int position) {
            // Out-of-range positions or a missing array give an empty title.
            return (position >= 0) && (navItems != null) && (position < navItems.length) ? navItems[position] : "";
        }
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

}
