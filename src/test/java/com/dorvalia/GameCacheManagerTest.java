/*
 * Checks GameCacheManager's rules under Robolectric: where a game's partial and final files live,
 * when a game counts as downloaded, how lists load from extracted data, whether extraction
 * overwrites, the progress text, and launching an emulator with no game path. The manager is used
 * through static calls, so tests that read getGameList first call extractData and then load with a
 * platform type. missingListIsEmpty loads once before any extraction in order to see an empty
 * list.
 */
package com.dorvalia;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.dorvalia.gamecache.GameCacheManager;
import com.dorvalia.model.GameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCacheManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Rules: partial and final game files under RetroGames/platform/id; only the final one counts as downloaded. */
    @Test
    public void partialAndFinalPaths() throws Exception {
        // Passing true overwrites files that are already present, as extractKeepsOrOverwrites
        // shows.
        GameCacheManager.extractData(app, true);
        GameCacheManager.load(app, 3);
        GameEntry g = GameCacheManager.getGameList().get(0);
        // false asks for the final path and true for the partial one, which is the final path with
        // ".part" appended.
        String path = GameCacheManager.getGamePath(g, false);
        // Example: game 301 of type 3 lands at RetroGames/MD/301/301.bin under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "RetroGames/MD/301/301.bin").getPath(), path);
        File part = new File(GameCacheManager.getGamePath(g, true));
        assertEquals(path + ".part", part.getPath());
        part.getParentFile().mkdirs();
        part.createNewFile();
        // Only the .part file exists, so the game is not yet downloaded; renaming it onto the
        // final path changes the result to true.
        assertFalse(GameCacheManager.isGameDownloaded(g));
        part.renameTo(new File(path));
        assertTrue(GameCacheManager.isGameDownloaded(g));
    }

    /** Rules: a missing list loads no games; a list's links resolve against the configured server. */
    @Test
    public void missingListIsEmpty() throws Exception {
        // No extractData has run yet in this test, so list 1 is missing, and load yields an empty
        // list instead of failing.
        GameCacheManager.load(app, 1);
        assertTrue(GameCacheManager.getGameList().isEmpty());
        GameCacheManager.extractData(app, false);
        GameCacheManager.load(app, 1);
        // The list stores the relative link games/gba/101.gba, and getDownloadLink joins it to the
        // configured server base.
        assertEquals("http://127.0.0.1:8765/games/gba/101.gba", GameCacheManager.getGameList().get(0).getDownloadLink());
        // Type 5 still loads empty after extraction, so not every type number has a list.
        GameCacheManager.load(app, 5);
        assertTrue(GameCacheManager.getGameList().isEmpty());
    }

    /** Rules: extractData keeps files already there unless told to overwrite. */
    @Test
    public void extractKeepsOrOverwrites() throws Exception {
        GameCacheManager.extractData(app, true);
        // Replacing list 2 with an empty JSON array shows whether a later extraction rewrote the
        // file.
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "game_data/games/2.json"))) {
            w.write("[]");
        }
        // Without overwrite the edited file stays and list 2 loads empty; with overwrite the
        // packaged list of two games comes back.
        GameCacheManager.extractData(app, false);
        GameCacheManager.load(app, 2);
        assertTrue(GameCacheManager.getGameList().isEmpty());
        GameCacheManager.extractData(app, true);
        GameCacheManager.load(app, 2);
        assertEquals(2, GameCacheManager.getGameList().size());
    }

    /** Rules: the progress message shows the whole percent. */
    @Test
    public void progressMessage() {
        // The percent is truncated, so 25.9 shows as 25 and not 26.
        assertEquals("Downloading: 25%", GameCacheManager.getProgressMessage(app, 25.9f));
    }

    /** Rules: with the emulator installed, a null path opens the emulator app itself. */
    @Test
    public void nullPathOpensInstalledEmulator() {
        // The emulator is registered as a launcher activity so the package manager can resolve its
        // launch intent; type 2 maps to this package, and a null path starts it without a game.
        ComponentName emulator = new ComponentName("com.fastemulator.gbc", "com.fastemulator.gbc.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(emulator);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(emulator, filter);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        GameCacheManager.launchGame(a, 2, null);
        assertEquals(emulator, shadowOf(a).getNextStartedActivity().getComponent());
    }
}
