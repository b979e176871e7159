/*
 * Application subclass whose attachBaseContext only delegates to the framework.
 */
package com.dorvalia.activity;

import android.app.Application;
import android.content.Context;

public class MegApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
