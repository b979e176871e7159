/*
 * Shows one GameEntry, passed in the launching Intent, as an HTML page in a WebView, with a menu
 * item that opens the entry's link. When no entry arrives, initData finishes the activity.
 * Otherwise it sets the screen title, builds HTML from the escaped title and size plus the raw
 * content, and loads that HTML with WebView cache paths taken from GameCacheManager.
 */
package com.dorvalia.activity;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorvalia.R;
import com.dorvalia.gamecache.GameCacheManager;
import com.dorvalia.model.GameEntry;

import org.com.locale.util.PostLinkHelper;

public class GameDetailActivity extends BaseActivity {
    private int sourceType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_detail;
    }

    @Override
    protected void initViews() {
        setupToolbar(true);
    }

    private GameEntry game;

    @Override
    protected void initData() {
        // The "AKJSHUIWHKBWKD" code falls back to 1 when the Intent lacks that key, matching the
        // default HomeActivity uses.
        game = (GameEntry) getIntent().getSerializableExtra("extra_data");
        sourceType = getIntent().getIntExtra("AKJSHUIWHKBWKD", 1);
        // Returning right after finish() keeps the WebView setup below from reading a null entry.
        if (game == null) {
            finish();
            return;
        }
        setTitle(game.getTitle());

        WebView webView = findViewById(R.id.web);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        StringBuilder sb = new StringBuilder();
        // Title and size are HTML-escaped, but getContent() is appended unescaped in the load
        // call, so the content is rendered as markup.
        sb.append("<h2>").append(TextUtils.htmlEncode(String.valueOf(game.getTitle()))).append("</h2> ");
        sb.append("<div>").append(TextUtils.htmlEncode(String.valueOf(game.getSize()))).append("</div>");
        try {
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webView.getSettings().setDatabasePath(GameCacheManager.webCachePath);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        webView.getSettings().setAppCachePath(GameCacheManager.webCachePath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The leading style rule scales images to the column width and stretches iframes to fill
        // it, which suits the SINGLE_COLUMN layout. The base URL is null, so relative references
        // have no page origin.
        webView.loadDataWithBaseURL(null, "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> " + sb.append(game.getContent()), "text/html", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.game_detail_menu_comments) {
            PostLinkHelper.openUrl(GameDetailActivity.this, game.getLink());
        }
        return super.onOptionsItemSelected(item);
    }
}
