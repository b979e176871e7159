/*
 * Drives HomeActivity and GameDetailActivity end to end under Robolectric: tab and menu wiring,
 * list rows, opening details, downloading a game with its progress dialog, cancelling, deleting,
 * and the downloaded-only tab. Each test starts from freshly extracted data and an empty
 * RetroGames folder. It builds the screen through home(), with chosen games pre-created as
 * downloaded, and then reaches into the pager's fragments and RecyclerView rows. Taps are real
 * MotionEvents sent to the RecyclerView; background work is awaited by idling the main looper or
 * polling with Await. Downloads run on threads named "download-", and the cancel and lifetime
 * tests wait for those threads to end.
 */
package com.dorvalia;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.activity.GameDetailActivity;
import com.dorvalia.activity.HomeActivity;
import com.dorvalia.fragment.GameFragment;
import com.dorvalia.fragment.InitFragment;
import com.dorvalia.gamecache.GameCacheManager;
import com.dorvalia.model.GameEntry;

import okio.widget.BaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;

import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each starts with the packaged lists and no downloaded files.
     */
    @Before
    public void data() throws IOException {
        // FileProvider keeps its roots across tests, while each test has its own storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Overwriting puts back list 1 even where games() rewrote it, so no test sees another's
        // single-game list.
        GameCacheManager.extractData(app, true);
        // Clearing the RetroGames tree leaves only the files home() creates, so only those games
        // count as downloaded.
        okio.imagecache.FileUtils.delete(new File(Environment.getExternalStorageDirectory(), "RetroGames").getPath());
    }

    /**
     * Loads the type's list first, because getGamePath needs its entries, then creates an empty
     * final file for each listed row index; per GameCacheManager's rule, a final file alone makes
     * a game downloaded. Example: home(1, 1) marks the second game of list 1 as downloaded before
     * HomeActivity starts with type 1.
     */
    private HomeActivity home(int type, int... downloaded) throws IOException {
        GameCacheManager.load(app, type);
        for (int i : downloaded) {
            File f = new File(GameCacheManager.getGamePath(GameCacheManager.getGameList().get(i), false));
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        Intent intent = new Intent(app, HomeActivity.class).putExtra("AKJSHUIWHKBWKD", type);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Runs main-looper tasks due within the next 100 ms so posted list and view work has
        // settled before the test inspects the screen.
        idle();
        return a;
    }

    /**
     * Rewrites list 1 as a single game, id 109, whose download field is the given string, so tests
     * can point the download at a missing file or at a local socket.
     */
    private void games(String download) throws IOException {
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "game_data/games/1.json"))) {
            w.write("[{\"id\":109,\"title\":\"Lost\",\"size\":\"1 KB\",\"content\":\"\",\"link\":\"help.html\","
                    + "\"image\":\"icons/gba.png\",\"download\":\"" + download + "\"}]");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Relies on getItem returning the fragment the pager actually shows, which platformScreen
     * checks with isAdded.
     */
    private static Fragment tab(HomeActivity a, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(i);
    }

    private static RecyclerView list(HomeActivity a, int i) {
        return tab(a, i).getView().findViewById(R.id.recycler_view);
    }

    /**
     * The row index is a child position, so only rows that have been laid out can be reached.
     */
    private static View play(RecyclerView rv, int row) {
        return rv.getChildAt(row).findViewById(R.id.play_game);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reports which drawable resource the background came from; in these tests, accent marks a
     * downloaded game and primary one that is not downloaded.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Idles first so an activity start posted by a click is recorded before it is read.
     */
    private static Intent next(Activity a) {
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Aims at the target's centre in RecyclerView-local coordinates. Example: a 100×50 target at
     * window (40, 300) inside a list at (0, 200) gives x = 40 + 50 = 90 and y = 100 + 25 = 125.
     * holdMs is 0 for a tap, or longer than the long-press timeout for a long press.
     */
    private static void touch(RecyclerView rv, View target, long holdMs) {
        int[] r = new int[2];
        int[] t = new int[2];
        rv.getLocationInWindow(r);
        target.getLocationInWindow(t);
        float x = t[0] - r[0] + target.getWidth() / 2f;
        float y = t[1] - r[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share the same down time, so they form one gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Waiting out the double-tap timeout lets any handler that holds back until that window
        // closes run before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
    }

    /** G4: title is the platform name; two tabs through bottom nav and pager; menu more/help/share. */
    @Test
    public void platformScreen() throws Exception {
        // Type 6 is shown with the title SNES.
        HomeActivity a = home(6);
        assertEquals("SNES", ((Toolbar) a.findViewById(R.id.common_toolbar)).getTitle().toString());
        ViewPager pager = a.findViewById(R.id.viewpager);
        BottomNavigationView nav = a.findViewById(R.id.bottom_nav);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(tab(a, 0) instanceof InitFragment && tab(a, 0).isAdded());
        ((ViewGroup) nav.getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(a, 1) instanceof GameFragment && tab(a, 1).isAdded());
        // Moving the pager back must reselect the first nav item, so syncing is checked in both
        // directions.
        pager.setCurrentItem(0);
        idle();
        assertEquals(R.id.nav_menu_play, nav.getSelectedItemId());
        shadowOf(a).clickMenuItem(R.id.menu_action_more);
        assertEquals("http://127.0.0.1:8765/help.html", next(a).getDataString());
        shadowOf(a).clickMenuItem(R.id.menu_help);
        assertEquals("http://127.0.0.1:8765/help.html#help", next(a).getDataString());
        shadowOf(a).clickMenuItem(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
    }

    /** G5: all-games rows numbered with size and icon, play button by downloaded state, footer opens the FAQ. */
    @Test
    public void allGamesList() throws Exception {
        // The second game is pre-downloaded, so row 1 gets the accent button and row 0 keeps the
        // primary one.
        HomeActivity a = home(1, 1);
        RecyclerView rv = list(a, 1);
        assertEquals("1. Pixel Quest", text(rv.getChildAt(0), R.id.title));
        assertEquals("2. Star Runner", text(rv.getChildAt(1), R.id.title));
        assertEquals("1 KB", text(rv.getChildAt(1), R.id.view_count));
        assertEquals(R.drawable.rectangle_selector_primary, background(play(rv, 0)));
        assertEquals(R.drawable.rectangle_selector_accent, background(play(rv, 1)));
        ImageView icon = rv.getChildAt(0).findViewById(R.id.thumbnail);
        // The icon is loaded asynchronously, so the test polls instead of asserting at once.
        Await.until(() -> icon.getDrawable() != null);
        rv.findViewById(R.id.footer_parent).performClick();
        assertEquals("http://127.0.0.1:8765/help.html#faq", next(a).getDataString());
    }

    /** G6: tapping a row opens GameDetailActivity with the game; its menu opens the comments link. */
    @Test
    public void rowOpensDetail() throws Exception {
        HomeActivity a = home(1);
        RecyclerView rv = list(a, 1);
        // A plain tap on the row, not on its play button, opens the detail screen; the captured
        // intent then builds GameDetailActivity.
        touch(rv, rv.getChildAt(1), 0);
        Intent intent = next(a);
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        GameDetailActivity d = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        assertEquals("Star Runner", ((Toolbar) d.findViewById(R.id.common_toolbar)).getTitle().toString());
        // The detail page is loaded into the WebView as HTML data, which holds the size and the
        // game's description.
        String html = shadowOf((WebView) d.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("1 KB") && html.contains("<b>Star Runner</b> is a small homebrew GBA game."));
        shadowOf(d).clickMenuItem(R.id.game_detail_menu_comments);
        assertEquals("http://127.0.0.1:8765/help.html#comments", next(d).getDataString());
    }

    /** G7: play downloads with the progress dialog, moves the file into place, refreshes the lists, hands it to the emulator; then launches at once. */
    @Test
    public void playDownloadsThenLaunches() throws Exception {
        // Game 0 is not downloaded, so pressing play must download it first, inside a BaseDialog.
        HomeActivity a = home(1);
        GameEntry g = GameCacheManager.getGameList().get(0);
        RecyclerView rv = list(a, 1);
        touch(rv, play(rv, 0), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BaseDialog);
        // The dialog closing marks the end of the download; the checks that follow expect the
        // .part file renamed away and both lists refreshed.
        Await.until(() -> !dialog.isShowing());
        assertTrue(new File(GameCacheManager.getGamePath(g, false)).exists());
        assertFalse(new File(GameCacheManager.getGamePath(g, true)).exists());
        assertEquals(1, list(a, 0).getAdapter().getItemCount());
        assertEquals(R.drawable.rectangle_selector_accent, background(play(rv, 0)));
        Intent launch = next(a);
        assertEquals(Intent.ACTION_VIEW, launch.getAction());
        assertEquals("com.fastemulator.gba", launch.getPackage());
        // The URI mirrors the storage path RetroGames/GBA/101/101.gba under the file provider's
        // games root.
        assertEquals("content://org.locale.setting.games/games/RetroGames/GBA/101/101.gba", launch.getDataString());
        // Now the file exists, so a second press launches at once, with the same URI and no new
        // dialog.
        touch(rv, play(rv, 0), 0);
        assertEquals(launch.getDataString(), next(a).getDataString());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** G7: a download that fails shows the network error in the dialog and launches nothing. */
    @Test
    public void failedDownloadShowsError() throws Exception {
        // The server lacks this file, so the download fails.
        games("games/gba/missing.gba");
        HomeActivity a = home(1);
        RecyclerView rv = list(a, 1);
        touch(rv, play(rv, 0), 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(okio.library.R.id.dialog_content_tv);
        // The dialog text is the progress prefix followed by "error" and the network-error string,
        // with no space between them.
        String error = "Downloading: error" + app.getString(R.string.network_error);
        Await.until(() -> error.equals(message.getText().toString()));
        assertNull(next(a));
    }

    /** G7: the dialog shows the progress; cancel stops the running download and deletes the game's files. */
    @Test
    public void cancelStopsAndDeletes() throws Exception {
        // Port 0 takes a free port; the test plays the HTTP server itself, so it controls when
        // bytes arrive.
        try (ServerSocket server = new ServerSocket(0)) {
            games("http://127.0.0.1:" + server.getLocalPort() + "/slow.gba");
            HomeActivity a = home(1);
            GameEntry g = GameCacheManager.getGameList().get(0);
            RecyclerView rv = list(a, 1);
            touch(rv, play(rv, 0), 0);
            // accept blocks until the download thread connects, which the play press just before
            // it triggers.
            Socket s = server.accept();
            OutputStream out = s.getOutputStream();
            // Sending a header of 2048 bytes and then only 1024 keeps the download stalled midway,
            // at about 50%.
            out.write("HTTP/1.0 200 OK\r\nContent-Length: 2048\r\n\r\n".getBytes());
            out.write(new byte[1024]);
            out.flush();
            File part = new File(GameCacheManager.getGamePath(g, true));
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(okio.library.R.id.dialog_content_tv);
            // Waits until the partial file holds the first 1024 bytes and the dialog shows a
            // non-zero percent.
            Await.until(() -> part.length() == 1024 && message.getText().toString().matches("Downloading: [1-9]\\d*%"));
            dialog.findViewById(okio.library.R.id.dialog_cancel).performClick();
            assertFalse(dialog.isShowing());
            // The game's folder must already be gone right after cancel, before the thread has
            // ended.
            assertFalse(new File(GameCacheManager.getGameCachePath("109")).exists());
            // The rest of the body and the socket close unblock the stalled read, so the cancelled
            // thread can end.
            out.write(new byte[1024]);
            s.close();
            Await.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("download-")));
            // Once the thread has ended, a cancelled download must neither launch anything nor
            // leave a final file.
            assertNull(next(a));
            assertFalse(new File(GameCacheManager.getGamePath(g, false)).exists());
        }
    }

    /** G7: a download outlives its closed screen: it still finishes, moves the file into place and hands it on. */
    @Test
    public void downloadOutlivesScreen() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            games("http://127.0.0.1:" + server.getLocalPort() + "/slow.gba");
            GameCacheManager.load(app, 1);
            ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(app, HomeActivity.class).putExtra("AKJSHUIWHKBWKD", 1)).setup();
            idle();
            RecyclerView rv = list(c.get(), 1);
            touch(rv, play(rv, 0), 0);
            Socket s = server.accept();
            // The screen is destroyed after the connection is accepted but before any response
            // byte is sent.
            c.pause().stop().destroy();
            s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 4\r\n\r\nGAME".getBytes());
            s.close();
            Await.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("download-")));
            assertTrue(new File(GameCacheManager.getGamePath(GameCacheManager.getGameList().get(0), false)).exists());
            // The file name comes from the link's last path segment, slow.gba, filed under the
            // game id 109; the launch is still recorded on the destroyed activity.
            assertEquals("content://org.locale.setting.games/games/RetroGames/GBA/109/slow.gba", next(c.get()).getDataString());
        }
    }

    /** G8: long-press a row, confirm, the game's folder is deleted and both lists refresh. */
    @Test
    public void longPressDeletes() throws Exception {
        // Game 0 is pre-downloaded, so the downloaded tab starts with one row.
        HomeActivity a = home(1, 0);
        RecyclerView rv = list(a, 1);
        assertEquals(1, list(a, 0).getAdapter().getItemCount());
        // The press is held 100 ms past the long-press timeout so it registers as a long press,
        // not a tap.
        touch(rv, rv.getChildAt(0), ViewConfiguration.getLongPressTimeout() + 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this game's files?", text(dialog.getWindow().getDecorView(), okio.library.R.id.dialog_content_tv));
        dialog.findViewById(okio.library.R.id.dialog_ok).performClick();
        idle();
        // Confirming deletes the folder named after game 0's id, 101.
        assertFalse(new File(GameCacheManager.getGameCachePath("101")).exists());
        assertEquals(0, list(a, 0).getAdapter().getItemCount());
        assertEquals(R.drawable.rectangle_selector_primary, background(play(rv, 0)));
    }

    /** G9: downloaded tab lists only downloaded games; the emulator button opens the emulator's store page; its text names the platform. */
    @Test
    public void downloadedTab() throws Exception {
        // Type 7 with its second game downloaded: the downloaded tab shows only that game, and its
        // numbering starts again at 1.
        HomeActivity a = home(7, 1);
        View v = tab(a, 0).getView();
        RecyclerView rv = v.findViewById(R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("1. Ghost Chase", text(rv.getChildAt(0), R.id.title));
        assertEquals("Opens the NES emulator app that plays these games", text(v, R.id.text_emu_plugin));
        v.findViewById(R.id.btn_emulator_plugin).performClick();
        Intent store = next(a);
        assertEquals("https://play.google.com/store/apps/details?id=com.explusalpha.NesEmu", store.getDataString());
        // The store intent is addressed to the store app's package, not left for any browser to
        // handle.
        assertEquals("com.android.vending", store.getPackage());
    }
}
