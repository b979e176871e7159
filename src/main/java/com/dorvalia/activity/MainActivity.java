/*
 * Entry screen offering one button per platform. Before super.onCreate, it either opens
 * PermissionActivity and finishes, or starts a background thread. That thread extracts bundled
 * data and fetches a version JSON, then applies the notice link and title to a notice button on
 * the UI thread. Choosing a platform shows an interstitial; when it finishes, HomeActivity opens
 * with that platform's code. The options menu opens feedback, share and help links.
 */
package com.dorvalia.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.R;
import com.dorvalia.gamecache.GameCacheManager;

import java.io.IOException;

import okio.imagecache.HttpHelper;
import okio.library.ads.AdCallback;
import okio.library.ads.AdHelper;
import okio.library.ads.InterstitialManager;
import okio.library.permission.PermissionActivity;

import org.com.locale.util.PostLinkHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    InterstitialManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Test mode is set from a boolean resource before any ad manager is built.
        if (getResources().getBoolean(R.bool.config_ad_test)) {
            AdHelper.setTestMode(true);
        }
        // needsPermission is set before super.onCreate runs initData, so initData skips building
        // an ad manager on this finishing instance.
        if (!PermissionActivity.hasPermissions(this, permissions)) {
            needsPermission = true;
            startActivityForResult(new Intent(this, PermissionActivity.class), 11);
            finish();
        } else {
            checkUpdate();
        }
        super.onCreate(savedInstanceState);
    }

    private void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both steps run off the UI thread because they do file and network I/O. Each
                // failure is only printed, and a null versionInfo is still passed on, so the
                // notice button is shown either way.
                JSONObject versionInfo = null;
                try {
                    // If extraction throws an IOException, the delete on the next line is skipped
                    // and the zip stays.
                    GameCacheManager.extractData(MainActivity.this, true);
                    GameCacheManager.getDataZipFile(MainActivity.this).delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The version endpoint is the config URL with "/version" appended, and the
                    // response must parse as a JSON object.
                    String jsonString = HttpHelper.fetchText(GameCacheManager.getConfigUrl(MainActivity.this) + "/version");
                    versionInfo = new JSONObject(jsonString);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                showVersionInfo(versionInfo);
            }
        }).start();
    }

    // Shows the notice button; falls back to the FAQ link when no link was received
    private void showVersionInfo(final JSONObject versionInfo) {
        // The do/while(false) lets each branch break out to the shared steps after the loop. With
        // a null versionInfo, getString throws NullPointerException, which the second handler
        // catches, so the link falls back to the FAQ URL. With nv_link present but nv_title
        // absent, a JSONException follows the link assignment, so the link is kept and no title is
        // set. With both keys present, no handler runs and the finally block sets the title text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String noticeLink = null;
                String noticeTitle = null;
                boolean jsonError = false;
                do {
                    try {
                        noticeLink = versionInfo.getString("nv_link");
                        noticeTitle = versionInfo.getString("nv_title");
                    } catch (JSONException e) {
                        jsonError = true;
                        e.printStackTrace();
                        if (TextUtils.isEmpty(noticeLink)) {
                            noticeLink = GameCacheManager.getFaqsUrl(MainActivity.this);
                            break;
                        } else if (!TextUtils.isEmpty(noticeTitle)) {
                            ((TextView) findViewById(R.id.b_new_tv)).setText(noticeTitle);
                        }
                        break;
                    } catch (Exception | Error e) {
                        jsonError = true;
                        e.printStackTrace();
                        if (TextUtils.isEmpty(noticeLink)) {
                            noticeLink = GameCacheManager.getFaqsUrl(MainActivity.this);
                        }
                        break;
                    } finally {
                        // finally also runs after the break statements. The jsonError check stops
                        // it from repeating the fallback or title work once a catch has done it.
                        if (!jsonError) {
                            if (TextUtils.isEmpty(noticeLink)) {
                                noticeLink = GameCacheManager.getFaqsUrl(MainActivity.this);
                            } else if (!TextUtils.isEmpty(noticeTitle)) {
                                ((TextView) findViewById(R.id.b_new_tv)).setText(noticeTitle);
                            }
                        }
                    }

                } while (false);
                // The button is shown in every case; setNoticeLink then binds whichever link was
                // chosen.
                findViewById(R.id.b_new).setVisibility(View.VISIBLE);
                setNoticeLink(noticeLink);
            }
        });

    }

    private void setNoticeLink(final String noticeLink) {
        findViewById(R.id.b_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostLinkHelper.openUrl(MainActivity.this, noticeLink);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.glib_activity_main;
    }

    @Override
    protected void initViews() {
        setupToolbar(false);
        findViewById(R.id.b_gba).setOnClickListener(this);
        findViewById(R.id.b_gbc).setOnClickListener(this);
        findViewById(R.id.b_md).setOnClickListener(this);
        findViewById(R.id.b_nes).setOnClickListener(this);
        findViewById(R.id.b_snes).setOnClickListener(this);
        findViewById(R.id.b_n64).setOnClickListener(this);

    }

    private boolean needsPermission = false;

    /**
     * Only external-storage write access is listed; PermissionActivity.hasPermissions decides
     * whether the permission screen is needed.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void initData() {
        // Uses the native ad id with a show frequency of 1 and auto-show on. It is not built when
        // the permission screen was started.
        if (!needsPermission && adManager == null) {
            adManager = new InterstitialManager.Builder(this)
                    .setAdUnitId(GameCacheManager.getNativeAdId(this)).setShowFrequency(1).setAutoShow(true)
                    .build(false);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each button maps to a fixed code that HomeActivity receives as sourceType: b_gba 1,
        // b_gbc 2, b_md 3, b_n64 4, b_snes 6, b_nes 7.
        if (i == R.id.b_gba) {
            openPlatform(1);
        } else if (i == R.id.b_gbc) {
            openPlatform(2);
        } else if (i == R.id.b_md) {
            openPlatform(3);
        } else if (i == R.id.b_nes) {
            openPlatform(7);
        } else if (i == R.id.b_snes) {
            openPlatform(6);
        } else if (i == R.id.b_n64) {
            openPlatform(4);
        }
    }

    private void openPlatform(final int sourceType) {
        // HomeActivity starts only from onFinished, so navigation waits until the interstitial
        // step completes. Anything thrown by startActivity is caught and dropped.
        adManager.show(new AdCallback() {
            @Override
            public void onFinished() {
                try {
                    Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                    // The key must match the one HomeActivity and GameDetailActivity read.
                    intent.putExtra("AKJSHUIWHKBWKD", sourceType);
                    startActivity(intent);
                } catch (Exception | Error e) {
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.glib_menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_feedback) {
            PostLinkHelper.openUrl(MainActivity.this, GameCacheManager.getFeedbackUrl(this));
            return true;
        } else if (i == R.id.menu_share) {
            PostLinkHelper.shareText(this, getString(R.string.app_library_share),
                    "Cool Game for you: " + GameCacheManager.getMoreUrl(this));
            return true;
        } else if (i == R.id.menu_help) {
            PostLinkHelper.openUrl(MainActivity.this, GameCacheManager.getTutorialUrl(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
