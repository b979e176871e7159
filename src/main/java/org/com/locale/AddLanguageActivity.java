/*
 * Lets the user enter a label plus language, country, script and variant codes, with each code
 * field suggesting names from LocaleUtils. On save, the codes are first checked by building a
 * locale. Only if that succeeds are they written to the locale provider, as an update of the row
 * whose id came in the intent or as an insert otherwise, and then the activity finishes.
 */
package org.com.locale;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import java.util.IllformedLocaleException;
import java.util.List;

import org.com.locale.provider.LocaleContract;
import org.com.locale.util.LocaleUtils;
import org.locale.setting.R;

/**
 * Form for a custom locale row: started with extraEdit -1 it inserts a new row, with a row id it
 * edits that row.
 */
public class AddLanguageActivity extends AppCompatActivity {

    /**
     * Intent extra key holding the row id to edit.
     */
    public static final String extraEdit = "extraEdit";

    /**
     * -1 while adding; otherwise the provider id of the row being edited.
     */
    private long editId;
    private EditText labelEt;
    private AutoCompleteTextView languageEt;
    private AutoCompleteTextView countryEt;
    private AutoCompleteTextView scriptEt;
    private AutoCompleteTextView variantEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView; a theme set after the views are
        // inflated would not reach them.
        LocaleUtils.applyFixedLocale(this);
        LocaleUtils.applyLightOrDarkTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locale_add_language);

        labelEt = findViewById(R.id.add_label_et);
        languageEt = setupCodeField(R.id.add_language_et, LocaleUtils.getLanguageNames(this));
        countryEt = setupCodeField(R.id.add_country_et, LocaleUtils.getCountryNames(this));
        scriptEt = setupCodeField(R.id.add_script_et, LocaleUtils.getScriptNames(this));
        variantEt = setupCodeField(R.id.add_variant_et, LocaleUtils.getVariantNames(this));

        // Adding puts an int -1, which getLongExtra reads as the default; editing puts the row id.
        editId = getIntent().getLongExtra(extraEdit, -1);
        if (editId != -1) {
            setTitle(R.string.edit_locale);
            // Reads the row through the provider's per-id URI; the projection order fixes the
            // column indexes 0 to 4 used below.
            Cursor cursor = getContentResolver().query(ContentUris.withAppendedId(LocaleContract.Locales.CONTENT_URI, editId),
                    new String[]{"label", "language", "country", "script", "variant"}, null, null, null);
            // With no matching row, the fields stay empty but editId stays set, so saving still
            // sends an update for that id.
            if (cursor.moveToFirst()) {
                labelEt.setText(cursor.getString(0));
                languageEt.setText(cursor.getString(1));
                countryEt.setText(cursor.getString(2));
                scriptEt.setText(cursor.getString(3));
                variantEt.setText(cursor.getString(4));
            }
            cursor.close();
        }

        findViewById(R.id.add_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private AutoCompleteTextView setupCodeField(int id, List<String> names) {
        AutoCompleteTextView field = findViewById(id);
        // Threshold 1 shows suggestions from the first typed character.
        field.setThreshold(1);
        field.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names));
        return field;
    }

    /**
     * A suggestion reads like "de  ( German / Deutsch )"; the code is the text before the first
     * space. Typed text without a space is taken as it is.
     */
    private String getCode(AutoCompleteTextView field) {
        String text = field.getText().toString().trim();
        // Trace: "de  ( German / Deutsch )" trims to itself, indexOf gives 2, and the code is
        // "de"; an empty field gives "".
        int index = text.indexOf(' ');
        return index < 0 ? text : text.substring(0, index);
    }

    private void save() {
        String language = getCode(languageEt);
        String country = getCode(countryEt);
        String script = getCode(scriptEt);
        String variant = getCode(variantEt);
        try {
            // The built locale is discarded; the call serves only as validation, and its
            // IllformedLocaleException message is shown in the toast below.
            LocaleUtils.buildLocale(language, country, script, variant);
        } catch (IllformedLocaleException e) {
            Toast.makeText(this, getString(R.string.invalid_locale, e.getMessage()), Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();
        // The stored values are the extracted codes, not the suggestion text, so editing later
        // reloads only the codes into the fields.
        values.put("label", labelEt.getText().toString().trim());
        values.put("language", language);
        values.put("country", country);
        values.put("script", script);
        values.put("variant", variant);
        // -1 marks add mode; any other value updates that row.
        if (editId == -1) {
            getContentResolver().insert(LocaleContract.Locales.CONTENT_URI, values);
        } else {
            getContentResolver().update(ContentUris.withAppendedId(LocaleContract.Locales.CONTENT_URI, editId), values, null, null);
        }
        // Reached only after the provider call; a failed validation returned earlier and left the
        // form open for correction.
        finish();
    }
}
