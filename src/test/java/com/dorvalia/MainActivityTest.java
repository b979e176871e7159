/*
 * Checks MainActivity, the games hub. Without the storage permission it finishes and starts
 * PermissionActivity. With the permission, the six platform buttons open HomeActivity with their
 * type number, the notice button reflects the server's version data, and the menu opens feedback,
 * share and help. start() grants the permission and then waits until the notice button becomes
 * visible; the tests treat that as the point where extraction and the version fetch have finished.
 */
package com.dorvalia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.activity.HomeActivity;
import com.dorvalia.activity.MainActivity;

import okio.library.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() throws InterruptedException {
        // The permission is granted before building, because the gate checks it while the activity
        // is being created.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notice button turns visible only after background work, so the test polls instead of
        // idling once.
        Await.until(() -> a.findViewById(R.id.b_new).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Idles the main looper so a start posted by a click has happened before it is read.
     */
    private static Intent next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** G1: storage-permission gate; the six platform buttons open HomeActivity with their type; game data extracted. */
    @Test
    public void gateButtonsAndData() throws Exception {
        // No permission has been granted in this test, so creation hits the gate.
        MainActivity gated = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(gated.isFinishing());
        assertEquals(PermissionActivity.class.getName(), next(gated).getComponent().getClassName());

        MainActivity a = start();
        int[] ids = {R.id.b_gba, R.id.b_gbc, R.id.b_md, R.id.b_n64, R.id.b_snes, R.id.b_nes};
        // Type numbers paired index by index with the buttons, e.g. b_snes opens type 6; no button
        // uses 5.
        int[] types = {1, 2, 3, 4, 6, 7};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent intent = next(a);
            assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getIntExtra("AKJSHUIWHKBWKD", 0));
            // After each click, that type's list is present under game_data/games in the files
            // folder.
            assertTrue(new File(app.getFilesDir(), "game_data/games/" + types[i] + ".json").exists());
        }
        // The game_data.zip archive must not remain in the files folder.
        assertFalse(new File(app.getFilesDir(), "game_data.zip").exists());
    }

    /** G2: the notice button shows nv_title from the server's /version and opens nv_link. */
    @Test
    public void noticeFromVersion() throws Exception {
        MainActivity a = start();
        // The button text is nv_title from the server's /version response.
        assertEquals("News: new games added", ((TextView) a.findViewById(R.id.b_new_tv)).getText().toString());
        a.findViewById(R.id.b_new).performClick();
        Intent intent = next(a);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8765/help.html", intent.getDataString());
    }

    /** G3: hub menu opens feedback, share (chooser) and help. */
    @Test
    public void hubMenu() throws Exception {
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.menu_feedback);
        assertEquals("http://127.0.0.1:8765/help.html#feedback", next(a).getDataString());
        shadowOf(a).clickMenuItem(R.id.menu_share);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the "Cool Game for you: " prefix followed by the link, carried in the
        // chooser's wrapped intent.
        assertEquals("Cool Game for you: http://127.0.0.1:8765/help.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(a).clickMenuItem(R.id.menu_help);
        assertEquals("http://127.0.0.1:8765/help.html#help", next(a).getDataString());
    }
}
