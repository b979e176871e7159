/*
 * Hosts the app's settings screen: a light-theme toggle, rate and share rows, and a fixed display
 * language chosen in a dialog. onCreate applies the stored locale and theme before inflating the
 * preferences from resources, then wires each row's click listener. Choosing a new theme or
 * language saves it to shared preferences with commit and then ends the process, so both take
 * effect on the next launch through LocaleUtils.applyFixedLocale and applyLightOrDarkTheme. The
 * language row's summary and dialog both read the same "sp_fixed_language" string that LocaleUtils
 * parses.
 */
package org.com.locale;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.utils.appcompatconfig.AppCompatPreferenceActivity;

import java.util.Locale;

import org.com.locale.util.PostLinkHelper;
import org.com.locale.util.LocaleUtils;
import org.locale.setting.R;

public class SettingsActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Locale and theme must be set before super.onCreate and addPreferencesFromResource, so
        // the theme is in place before views are created and the preference titles resolve in the
        // fixed locale.
        LocaleUtils.applyFixedLocale(this);
        LocaleUtils.applyLightOrDarkTheme(this);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);


        CheckBoxPreference lightThemePreference = (CheckBoxPreference) findPreference("SP_APP_LIGHT_THEME");
        lightThemePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // commit writes synchronously, so the new value is on disk before exitApp kills
                // the process; the checkbox's own state is what gets stored.
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit()
                .putBoolean("SP_APP_LIGHT_THEME", ((CheckBoxPreference)preference).isChecked()).commit();
                LocaleUtils.exitApp();
                return true;
            }
        });

        // The rate row is kept only when CHANGE_CONFIGURATION is granted; otherwise it is removed
        // from its parent group.
        if (LocaleUtils.hasChangeConfigPermission(this)) {
            findPreference("RATE_US").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    PostLinkHelper.rateApp(SettingsActivity.this);
                    return false;
                }
            });
        }
        else {
            try {
                PreferenceGroup parentGroup = (PreferenceGroup)findPreference("theparentperference");
                parentGroup.removePreference(findPreference("RATE_US"));
            }
            catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        findPreference("share_to_friend").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The shared text is the share_app_text string followed directly by the app's
                // store URL, with share_subject as both subject and chooser title.
                PostLinkHelper.shareText(SettingsActivity.this, getString(R.string.share_subject), getString(R.string.share_app_text) + PostLinkHelper.getStoreUrl(SettingsActivity.this));
                return false;
            }
        });

        setupFixedLanguagePreference();
    }

    /**
     * Refreshes the language row's summary from the stored value and attaches the dialog opener;
     * it is called again after a change so the summary matches the new setting.
     */
    private void setupFixedLanguagePreference() {
        Preference preference = findPreference("sp_fixed_display_language");
        Locale locale = LocaleUtils.getFixedLocale(this);
        // A null fixed locale shows the system_default string; otherwise the stored "zh-TW"
        // becomes "zh_TW" plus two spaces and the name rendered in the locale currently on the
        // resources' configuration.
        preference.setSummary(getString(R.string.fixed_display_language_summary, locale == null ? getString(R.string.system_default) :
                (locale.toString() + "  " + locale.getDisplayName(LocaleUtils.getSystemLocale(this)))));

        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showFixedLanguageDialog();
                return true;
            }
        });
    }

    /**
     * Builds the dialog fresh on each click, prefilled from the stored value; storage only changes
     * when OK is pressed.
     */
    private void showFixedLanguageDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_fixed_display_language, null, false);
        RelativeLayout customParent = dialogView.findViewById(R.id.fixed_parent_custom);
        final AppCompatRadioButton customRadio = dialogView.findViewById(R.id.fixed_radio_custom);
        final AppCompatRadioButton systemRadio = dialogView.findViewById(R.id.fixed_radio_system);
        final AppCompatEditText languageEt = dialogView.findViewById(R.id.fixed_language_et);
        final AppCompatEditText countryEt = dialogView.findViewById(R.id.fixed_country_et);
        // Tapping the custom row, either radio button, or the system radio button sets both
        // buttons explicitly, so exactly one of custom and system stays checked.
        customParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRadio.setChecked(true);
                systemRadio.setChecked(false);
            }
        });
        customRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRadio.setChecked(true);
                systemRadio.setChecked(false);
            }
        });
        systemRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRadio.setChecked(false);
                systemRadio.setChecked(true);
            }
        });

        // Captured before the dialog opens and final, so the OK handler can compare the old value
        // with the new one.
        final String currentLanguage = LocaleUtils.getFixedLanguage(this);
        if (TextUtils.isEmpty(currentLanguage)) {
            languageEt.setText("");
            countryEt.setText("");
            customRadio.setChecked(false);
            systemRadio.setChecked(true);
        }
        else {
            // The stored value is split at the first hyphen: "pt-BR" fills "pt" and "BR", while
            // "de" fills only the language field.
            if (currentLanguage.contains("-")) {
                int index = currentLanguage.indexOf("-");
                languageEt.setText(currentLanguage.substring(0, index));
                countryEt.setText(currentLanguage.substring(index + 1));
            }
            else {
                languageEt.setText(currentLanguage);
                countryEt.setText("");
            }
            customRadio.setChecked(true);
            systemRadio.setChecked(false);
        }

        new AlertDialog.Builder(this)
        .setTitle(R.string.fixed_display_language_title)
        .setView(dialogView)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // newLanguage stays "" when the system option is chosen or the language field is
                // blank; a country without a language is dropped and the system default is stored.
                String newLanguage = "";
                if (systemRadio.isChecked()) {
                    LocaleUtils.setFixedLanguage(SettingsActivity.this, "");
                }
                else {
                    String language = languageEt.getText().toString().trim();
                    String country = countryEt.getText().toString().trim();
                    if (TextUtils.isEmpty(language)) {
                        LocaleUtils.setFixedLanguage(SettingsActivity.this, "");
                    }
                    else {
                        if (TextUtils.isEmpty(country)) {
                            newLanguage = language;
                        }
                        else {
                            newLanguage = language + "-" + country;
                        }
                        LocaleUtils.setFixedLanguage(SettingsActivity.this, newLanguage);
                    }
                }
                // equalsIgnoreCase means "en-us" replacing "en-US" is not treated as a change and
                // the app keeps running; any real change, including a switch to the system
                // default, refreshes the summary and exits.
                if (!currentLanguage.equalsIgnoreCase(newLanguage)) {
                    setupFixedLanguagePreference();
                    LocaleUtils.exitApp();
                }
            }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .create()
        .show()
        ;
    }
}
