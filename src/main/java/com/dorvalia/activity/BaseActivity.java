/*
 * Base class for the app's screens. onCreate inflates the subclass layout, then calls initViews
 * and then initData, so initData can use views that initViews looked up. setupToolbar installs the
 * shared toolbar as the action bar.
 */
package com.dorvalia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorvalia.R;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * The current layout must contain common_toolbar. Its navigation icon calls onBackPressed, and
     * showUpButton sets both the home button and the up arrow.
     */
    protected void setupToolbar(boolean showUpButton) {
        Toolbar toolbar = findViewById(R.id.common_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            getSupportActionBar().setHomeButtonEnabled(showUpButton);
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
        }
    }

}
