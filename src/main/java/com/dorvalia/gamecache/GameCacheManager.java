/*
 * Keeps the hub's per-platform game list and file locations in static state. extractData unpacks
 * the bundled game_data.zip into internal storage. load then reads the chosen platform's JSON list
 * from there, resolves each entry's links against the configured base URL and records that
 * platform as the current one. The path helpers build external-storage locations from that current
 * platform plus a game's id and download name. launchGame hands a finished file to the platform's
 * emulator app, and the remaining getters return configured string resources.
 */
package com.dorvalia.gamecache;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dorvalia.R;
import com.dorvalia.model.GameEntry;

import org.com.locale.util.PostLinkHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The hub's game lists, game files, emulator hand-off and settings.
 */
public class GameCacheManager {
    /**
     * Set by each load to the private webcache folder's path; null until load has run once.
     */
    public static String webCachePath;
    public static String iconCachePath = ".game_icons";

    // Indexed by source type: 1 GBA, 2 GBC, 3 MD, 4 N64, 6 SNES, 7 NES.
    private static final String[] PLATFORM_NAMES = {"", "GBA", "GBC", "MD", "N64", "", "SNES", "NES"};
    /**
     * Top folder on external storage; each platform gets a subfolder named from PLATFORM_NAMES.
     */
    private static final String GAMES_FOLDER = "RetroGames";
    private static final String FILE_PROVIDER_AUTHORITY = "org.locale.setting.games";

    /**
     * Platform last passed to load. getGameCachePath and getGamePath build paths from it, so they
     * point at the right folder only after load has run for that platform.
     */
    private static int sourceType = 1;
    /**
     * Replaced with a new list on every load rather than cleared, so a list returned earlier by
     * getGameList keeps its old entries.
     */
    private static ArrayList<GameEntry> gameList = new ArrayList<>();

    /**
     * Reads the platform's list from the extracted game data; a missing list gives no games.
     */
    public static void load(Context context, int sourceType) {
        GameCacheManager.sourceType = sourceType;
        webCachePath = context.getDir("webcache", Context.MODE_PRIVATE).getPath();
        gameList = new ArrayList<>();
        // The list sits where extractData unpacks it; for example, source type 7 reads
        // game_data/games/7.json under filesDir.
        File file = new File(context.getFilesDir(), "game_data/games/" + sourceType + ".json");
        if (!file.exists()) {
            return;
        }
        // The trailing slash makes URI.resolve append a relative link after the config URL's last
        // path segment instead of replacing that segment; links that are already absolute come
        // back unchanged.
        URI base = URI.create(getConfigUrl(context) + "/");
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try {
                copy(in, text);
            } finally {
                in.close();
            }
            JSONArray games = new JSONArray(text.toString("UTF-8"));
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = games.getJSONObject(i);
                // A missing key or a wrong type throws JSONException, which ends the loop; games
                // added before that point stay in the list.
                gameList.add(new GameEntry(game.getInt("id"), game.getString("title"), game.getString("size"),
                        game.getString("content"), base.resolve(game.getString("link")).toString(),
                        base.resolve(game.getString("image")).toString(), base.resolve(game.getString("download")).toString()));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<GameEntry> getGameList() {
        return gameList;
    }

    public static String getPlatformName(int sourceType) {
        return PLATFORM_NAMES[sourceType];
    }

    public static File getDataZipFile(Context context) {
        return new File(context.getFilesDir(), "game_data.zip");
    }

    /**
     * Copies the shipped game_data.zip asset out and unpacks it into filesDir/game_data; files
     * already there are kept unless overwrite is set.
     */
    public static void extractData(Context context, boolean overwrite) throws IOException {
        // The asset copy is rewritten on every call whatever overwrite says; overwrite only
        // decides whether already unpacked files are replaced.
        File zip = getDataZipFile(context);
        InputStream in = context.getAssets().open("game_data.zip");
        OutputStream out = new FileOutputStream(zip);
        try {
            copy(in, out);
        } finally {
            in.close();
            out.close();
        }
        File dir = new File(context.getFilesDir(), "game_data");
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            // getNextEntry moves the stream to the next entry, so copy below reads only that
            // entry's bytes until it reports its end.
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else if (overwrite || !file.exists()) {
                    // Parents are made here too because an archive need not carry a directory
                    // entry for every folder.
                    file.getParentFile().mkdirs();
                    out = new FileOutputStream(file);
                    try {
                        copy(zin, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zin.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream or zip entry, and otherwise at least one byte
        // for a non-empty buffer, so the loop stops only at the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * The game's own folder on external storage, under its platform's folder.
     */
    public static String getGameCachePath(String id) {
        // For example, id "12" with source type 1 gives the external storage root plus
        // RetroGames/GBA/12.
        return new File(Environment.getExternalStorageDirectory(),
                GAMES_FOLDER + "/" + getPlatformName(sourceType) + "/" + id).getPath();
    }

    /**
     * The game file in its folder, named as the download; ".part" while it is downloading.
     */
    public static String getGamePath(GameEntry entry, boolean downloading) {
        // The file name is the text after the download link's last slash: a link ending in
        // /roms/mario.zip gives .../12/mario.zip, or mario.zip.part while downloading.
        String link = entry.getDownloadLink();
        return getGameCachePath(String.valueOf(entry.getId())) + "/" + link.substring(link.lastIndexOf('/') + 1)
                + (downloading ? ".part" : "");
    }

    public static boolean isGameDownloaded(GameEntry entry) {
        return new File(getGamePath(entry, false)).exists();
    }

    public static String getProgressMessage(Context context, float percent) {
        // The percent is truncated, not rounded: 42.7 becomes "42%" and fills the initializing
        // string's placeholder.
        return context.getString(R.string.initializing, (int) percent + "%");
    }

    /**
     * Hands the game file to the platform's emulator app, or opens the emulator itself when path
     * is null; an emulator that is not installed is offered from its store page.
     */
    public static void launchGame(Activity activity, int sourceType, String path) {
        // Indexed by source type like PLATFORM_NAMES, this gives the emulator's package name.
        String emulator = activity.getResources().getStringArray(R.array.hub_emulator_packages)[sourceType];
        Intent intent;
        if (path != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            // The file is sent as a content URI from FileProvider under this authority, with read
            // permission granted, rather than as a raw file path.
            intent.setDataAndType(FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(path)),
                    "application/octet-stream");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Only that package can receive the intent; if it is not installed, startActivity
            // throws ActivityNotFoundException and the code falls through to the store page.
            intent.setPackage(emulator);
        } else {
            // The package manager returns null here when the package is not installed or has no
            // launcher activity.
            intent = activity.getPackageManager().getLaunchIntentForPackage(emulator);
        }
        if (intent != null) {
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reached when there was no intent or when starting it failed; opens the store listing
        // built from the emulator's package name.
        PostLinkHelper.openStoreLink(activity, "https://play.google.com/store/apps/details?id=" + emulator);
    }

    public static String getConfigUrl(Context context) {
        return context.getString(R.string.hub_config_url);
    }

    public static String getFaqsUrl(Context context) {
        return context.getString(R.string.hub_faqs_url);
    }

    public static String getFeedbackUrl(Context context) {
        return context.getString(R.string.hub_feedback_url);
    }

    public static String getMoreUrl(Context context) {
        return context.getString(R.string.hub_more_url);
    }

    public static String getTutorialUrl(Context context) {
        return context.getString(R.string.hub_tutorial_url);
    }

    public static String getBannerAdId(Context context) {
        return context.getString(R.string.hub_banner_ad_id);
    }

    public static String getNativeAdId(Context context) {
        return context.getString(R.string.hub_native_ad_id);
    }

    public static String getInterstitialAdId(Context context) {
        return context.getString(R.string.hub_interstitial_ad_id);
    }

    public static String getAdAppId(Context context) {
        return context.getString(R.string.hub_ad_app_id);
    }
}
