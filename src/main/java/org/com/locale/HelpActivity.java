/*
 * Displays the help layout after applying the app's fixed locale and its light or dark theme to
 * this activity.
 */
package org.com.locale;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.com.locale.util.LocaleUtils;
import org.locale.setting.R;

/**
 * Shows how the switcher works and how to grant CHANGE_CONFIGURATION.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate and setContentView, so the layout is inflated after
        // they take effect.
        LocaleUtils.applyFixedLocale(this);
        LocaleUtils.applyLightOrDarkTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locale_help);
    }
}
