/*
 * Drives LocaleActivity under Robolectric and checks which activity each menu entry starts by
 * reading the next started intent from the activity's shadow. The storage test builds two
 * activities in turn, one before and one after the permission is granted on the application
 * shadow, so the same click is followed down both paths. The banner test inspects the view tree
 * and the latest shown dialog right after setup, before any looper idling.
 */
package org.com.locale;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalia.activity.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.locale.setting.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okio.library.permission.PermissionActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndAdsTest {
    /** L12: "more apps" asks for storage through PermissionActivity, then opens the games hub. */
    @Test
    public void moreAppsMenu() {
        Application app = RuntimeEnvironment.getApplication();
        LocaleActivity a = Robolectric.buildActivity(LocaleActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.main_menu_more_app);
        assertEquals(PermissionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Without the permission, the activity is expected to finish itself once it hands off to
        // the permission screen.
        assertTrue(a.isFinishing());

        // The grant applies to activities built after it, which is why a second activity is
        // created rather than clicking on the first one again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocaleActivity b = Robolectric.buildActivity(LocaleActivity.class).setup().get();
        shadowOf(b).clickMenuItem(R.id.main_menu_more_app);
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // With storage granted, the activity is expected to stay open behind the hub it started.
        assertFalse(b.isFinishing());
    }

    /** L13: on start the banner lands hidden in adViewParent, the loading dialog shows, and the interstitial flow goes straight on. */
    @Test
    public void bannerAndInterstitial() {
        LocaleActivity a = Robolectric.buildActivity(LocaleActivity.class).setup().get();
        ViewGroup parent = (ViewGroup) a.findViewById(R.id.adViewParent);
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertEquals(1, parent.getChildCount());
        assertTrue(parent.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, parent.getChildAt(0).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The help entry is expected to start HelpActivity while the loading dialog is still
        // showing, so that dialog does not block the menu.
        shadowOf(a).clickMenuItem(R.id.action_menu_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
