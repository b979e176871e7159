/*
 * Tests SettingsActivity and the launcher's rate prompt through Robolectric, reading preferences
 * from the default shared preferences and dialogs from ShadowDialog. start() builds a fresh
 * activity through setup and then runs the shared idle helper so that posted work settles. click()
 * taps a preference's row and returns whatever intent that tap started. Grants made on the
 * application shadow decide which preferences and prompts appear, so each test grants them before
 * it starts the activity it checks.
 */
package org.com.locale;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.com.locale.util.LocaleUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locale.setting.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.com.locale.LocaleActivityTest.app;
import static org.com.locale.LocaleActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The platform's CHANGE_CONFIGURATION permission name. Granting it is what makes the rate
     * entry and the rate prompt appear in these tests.
     */
    static final String CHANGE_CONFIG = "android.permission.CHANGE_CONFIGURATION";

    /**
     * Each call builds a new activity, so a test can change stored preferences or permissions and
     * then start again to see them read anew.
     */
    SettingsActivity start() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return s;
    }

    /**
     * Rows are matched by identity with the Preference object that findPreference returns. If the
     * key is not on the screen, no row matches and nothing is clicked. getNextStartedActivity
     * takes the intent off the shadow's queue, so each call sees only intents started since the
     * previous read, and it may give null.
     */
    Intent click(SettingsActivity s, String key) {
        ListView lv = s.getListView();
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) == s.findPreference(key)) {
                // The clicked view is passed as null; the position also serves as the row id.
                lv.performItemClick(null, i, i);
            }
        }
        idle();
        return shadowOf(s).getNextStartedActivity();
    }

    /** L10: the stored theme picks AppThemeLight or AppThemeDark on the next start. */
    @Test
    public void theme() {
        SettingsActivity s = start();
        assertEquals(R.style.AppThemeLight, s.getThemeResId());
        assertTrue(((CheckBoxPreference) s.findPreference("SP_APP_LIGHT_THEME")).isChecked());
        // commit() writes synchronously, so the activity built on the next line reads the dark
        // setting.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("SP_APP_LIGHT_THEME", false).commit();
        assertEquals(R.style.AppThemeDark, start().getThemeResId());
        // The launcher is expected to use the no-action-bar variant of the dark theme.
        assertEquals(R.style.AppThemeDarkNoActionBar, Robolectric.buildActivity(LocaleActivity.class).setup().get().getThemeResId());
    }

    /** L10: rate opens the store link (only while the permission is granted); share sends a chooser. */
    @Test
    public void rateAndShare() {
        // Before the permission is granted, the rate entry is expected to be absent from the
        // screen.
        assertNull(start().findPreference("RATE_US"));
        shadowOf(app()).grantPermissions(CHANGE_CONFIG);
        SettingsActivity s = start();
        Intent rate = click(s, "RATE_US");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=org.locale.setting", rate.getDataString());
        Intent chooser = click(s, "share_to_friend");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is expected to end with the same store address that the rate intent
        // carried.
        assertEquals("Switch the language of your phone in one tap: " + rate.getDataString(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** L10: the fixed display language dialog shows the stored value and stores "language-country". */
    @Test
    public void fixedDisplayLanguage() {
        LocaleUtils.setFixedLanguage(app(), "de-AT");
        SettingsActivity s = start();
        // The stored "de-AT" is expected to show in the summary in the underscore form "de_AT".
        assertTrue(s.findPreference("sp_fixed_display_language").getSummary().toString().contains("de_AT"));
        click(s, "sp_fixed_display_language");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText language = d.findViewById(R.id.fixed_language_et), country = d.findViewById(R.id.fixed_country_et);
        assertEquals("de", language.getText().toString());
        assertEquals("AT", country.getText().toString());
        // With " DE " and "at" typed, the stored value is expected to be "DE-at": the spaces are
        // trimmed, letter case is kept, and the two parts are joined with a hyphen.
        language.setText(" DE ");
        country.setText("at");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("DE-at", LocaleUtils.getFixedLanguage(app()));
    }

    /** L11: with the permission the rate prompt shows on every 2nd start of the launcher. */
    @Test
    public void ratePromptEverySecondStart() {
        shadowOf(app()).grantPermissions(CHANGE_CONFIG);
        // These are cumulative counts after starts one to four: no prompt on the first start, one
        // on the second, none new on the third and a second on the fourth. Only support-library
        // AlertDialog instances are counted, so other dialog types shown on start do not add to
        // the count.
        int[] expected = {0, 1, 1, 2};
        for (int shown : expected) {
            Robolectric.buildActivity(LocaleActivity.class).setup();
            assertEquals(shown, ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof AlertDialog).count());
        }
        // The cast expects the last shown dialog to be such an AlertDialog, which is the fourth
        // start's prompt.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
    }
}
