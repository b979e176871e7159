/*
 * Static helpers for app-wide appearance and locale. The theme flag and the fixed language live in
 * default shared preferences; the fixed language is stored as "language" or "language-country" and
 * is turned into a Locale that applyFixedLocale pushes into the resources configuration. The four
 * get*Names methods each walk the merge_codes string array through parseLocaleCode and
 * buildLocale, keep the first entry for each distinct code, and return sorted labels.
 * Locale.Builder and script support are used only on Lollipop and later, with a three-part Locale
 * constructor below that.
 */
package org.com.locale.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.locale.setting.R;

public class LocaleUtils {

    /**
     * Missing preference defaults to the light theme; must run before the activity creates its
     * views to have effect.
     */
    public static void applyLightOrDarkTheme(Activity activity) {
        boolean lightTheme = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SP_APP_LIGHT_THEME", true);
        activity.setTheme(lightTheme ? R.style.AppThemeLight : R.style.AppThemeDark);
    }

    public static void applyNoActionBarTheme(Activity activity) {
        boolean lightTheme = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SP_APP_LIGHT_THEME", true);
        activity.setTheme(lightTheme ? R.style.AppThemeLightNoActionBar : R.style.AppThemeDarkNoActionBar);
    }

    /**
     * Checks whether CHANGE_CONFIGURATION is granted to the app.
     */
    public static boolean hasChangeConfigPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_CONFIGURATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getFixedLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("sp_fixed_language", "");
    }

    /**
     * Empty string means follow the system language; commit is synchronous so callers can exit the
     * process right afterwards.
     */
    public static void setFixedLanguage(Context context, String fixedLanguage) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_fixed_language", fixedLanguage).commit();
    }

    /**
     * Splits at the first hyphen, so "de-AT" gives language "de" and country "AT"; an empty stored
     * value returns null, which callers read as the system default.
     */
    public static Locale getFixedLocale(Context context) {
        String lang = getFixedLanguage(context);
        if (!TextUtils.isEmpty(lang)) {
            Locale locale;
            if (lang.contains("-")) {
                int index = lang.indexOf("-");
                locale = new Locale(lang.substring(0, index), lang.substring(index + 1));
            }
            else {
                locale = new Locale(lang);
            }
            return locale;
        }
        return null;
    }

    public static Locale getSystemLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * A fresh Configuration carries only the locale, and updateConfiguration applies it to this
     * context's resources; with no fixed language the resources are left untouched.
     */
    public static void applyFixedLocale(Context context) {
        Locale fixedLocale = getFixedLocale(context);
        if (fixedLocale == null) {
            return;
        }

        Configuration config = new Configuration();
        config.locale = fixedLocale;
        Resources resources = context.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Ends the whole process immediately; callers commit their preference changes before calling
     * it.
     */
    public static void exitApp() {
        System.exit(0);
    }

    /**
     * HashSet.add returns false for a code already seen, so only the first code with each language
     * adds a label. Each label starts with the code, for example "de  ( German / <name in default
     * locale> )", so sorting orders by code.
     */
    public static ArrayList<String> getLanguageNames(Context context) {
        Set<String> codes = new HashSet<>();
        ArrayList<String> list = new ArrayList<>();
        String[] res = context.getResources().getStringArray(R.array.merge_codes);
        Locale englishLocale = new Locale("en");
        for (String code : res) {
            LocaleEntry entry = parseLocaleCode(code);
            if (codes.add(entry.language)) {
                Locale locale = buildLocale(entry.language, entry.country, entry.script, entry.variant);
                list.add(locale.getLanguage() + "  ( " + locale.getDisplayLanguage(englishLocale) + " / " + locale.getDisplayLanguage() + " )");
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Codes with an empty country are skipped, so language-only codes add nothing here.
     */
    public static ArrayList<String> getCountryNames(Context context) {
        Set<String> codes = new HashSet<>();
        ArrayList<String> list = new ArrayList<>();
        String[] res = context.getResources().getStringArray(R.array.merge_codes);
        Locale englishLocale = new Locale("en");
        for (String code : res) {
            LocaleEntry entry = parseLocaleCode(code);
            if (!TextUtils.isEmpty(entry.country) && codes.add(entry.country)) {
                Locale locale = buildLocale(entry.language, entry.country, entry.script, entry.variant);
                list.add(locale.getCountry() + "  ( " + locale.getDisplayCountry(englishLocale) + " / " + locale.getDisplayCountry() + " )");
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Display names for scripts come from Locale.getScript and getDisplayScript, available from
     * Lollipop; older devices get the raw script code only.
     */
    public static ArrayList<String>  getScriptNames(Context context) {
        Set<String> codes = new HashSet<>();
        ArrayList<String> list = new ArrayList<>();
        String[] res = context.getResources().getStringArray(R.array.merge_codes);
        Locale englishLocale = new Locale("en");
        for (String code : res) {
            LocaleEntry entry = parseLocaleCode(code);
            if (!TextUtils.isEmpty(entry.script) && codes.add(entry.script)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Locale locale = buildLocale(entry.language, entry.country, entry.script, entry.variant);
                    list.add(locale.getScript() + "  ( " + locale.getDisplayScript(englishLocale) + " / " + locale.getDisplayScript() + " )");
                }
                else {
                    list.add(entry.script);
                }
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Only codes that parsed with a variant contribute; labels show the variant code with its
     * English and default-locale names.
     */
    public static ArrayList<String>  getVariantNames(Context context) {
        Set<String> codes = new HashSet<>();
        ArrayList<String> list = new ArrayList<>();
        String[] res = context.getResources().getStringArray(R.array.merge_codes);
        Locale englishLocale = new Locale("en");
        for (String code : res) {
            LocaleEntry entry = parseLocaleCode(code);
            if (!TextUtils.isEmpty(entry.variant) && codes.add(entry.variant)) {
                Locale locale = buildLocale(entry.language, entry.country, entry.script, entry.variant);
                list.add(locale.getVariant() + "  ( " + locale.getDisplayVariant(englishLocale) + " / " + locale.getDisplayVariant() + " )");
            }
        }
        Collections.sort(list);
        return list;
    }
    
    // Parses codes of the form language[_country[_variant | _#script]]
    public static LocaleEntry parseLocaleCode(String code) {
        // Traces: "en" gives language only; "en_US" gives country "US"; "ja_JP_JP" gives variant
        // "JP"; "sr_RS_#Latn" gives script "Latn".
        String language = "";
        String country = "";
        String variant = "";
        String script = "";
        if (code.contains("_")) {
            int index = code.indexOf("_");
            language = code.substring(0, index);
            String afterLanguage = code.substring(index + 1);
            if (afterLanguage.contains("_")) {
                int index2 = afterLanguage.indexOf("_");
                // A code such as "zh__#Hans" has an empty country segment, so index2 is 0 and
                // country stays empty while the script "Hans" is still read.
                if (index2 > 0) {
                    country = afterLanguage.substring(0, index2);
                }
                String rest = afterLanguage.substring(index2 + 1);
                if (rest.contains("#")) {
                    script = rest.substring(1);
                }
                else {
                    variant = rest;
                }
            }
            else {
                country = afterLanguage;
            }
        }
        else {
            language = code;
        }
        
        Locale locale = buildLocale(language, country, script, variant);
        // The display name is rendered in the locale itself, so "fr_FR" is shown in French.
        return new  LocaleEntry(locale.getDisplayName(locale), language, country, script, variant);
    }
    
    /**
     * On Lollipop and later Locale.Builder also sets the script and throws
     * IllformedLocaleException for ill-formed parts; earlier versions drop the script and use the
     * three-part constructor.
     */
    public static Locale buildLocale(String language, String country, String script, String variant) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Locale.Builder builder = new Locale.Builder()
                    .setLanguage(language)
                    .setRegion(country)
                    .setScript(script)
                    .setVariant(variant)
                    ;
            locale = builder.build();
        }
        else {
            locale = new Locale(language, country, variant);
        }     
        return locale;
    }
    
}
