/*
 * Hosts the game library for one platform code, sourceType, read from the launching Intent. The
 * screen is a two-page ViewPager, holding InitFragment and GameFragment, kept in step with a
 * bottom navigation bar. onCreate loads GameCacheManager for that code before the base class
 * builds views, because initViews titles the screen from it. The activity also acts as the
 * fragments' DownloadListener: it sends ad, game-launch and refresh requests to the interstitial
 * manager, GameCacheManager and both fragments.
 */
package com.dorvalia.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dorvalia.R;
import com.dorvalia.callback.DownloadListener;
import com.dorvalia.fragment.GameFragment;
import com.dorvalia.fragment.InitFragment;
import com.dorvalia.gamecache.GameCacheManager;

import java.lang.reflect.Field;

import okio.library.ads.AdCallback;
import okio.library.ads.InterstitialManager;

import org.com.locale.util.PostLinkHelper;

public class HomeActivity extends BaseActivity implements DownloadListener {
    /**
     * Built once in onCreate; showAd does nothing while it is null.
     */
    InterstitialManager adManager;

    GameFragment gameFragment;

    InitFragment initFragment;

    /**
     * Position 1 gives GameFragment and every other position gives InitFragment. Each fragment is
     * created on first request and then reused, so onRefresh reaches the same instances the pager
     * shows.
     */
    public HomeActivity() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (1 == position) {
                    if (gameFragment == null) {
                        gameFragment = new GameFragment();
                    }
                    return gameFragment;
                } else {
                    if (initFragment == null) {
                        initFragment = new InitFragment();
                    }
                    return initFragment;
                }
            }

            @Override
            public int getCount() {
                // The page count follows the bottom menu size. bottomNav is assigned in initViews,
                // which runs before initData attaches this adapter.
                return bottomNav.getMenu().size();
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.glib_activity_home;
    }

    private BottomNavigationView bottomNav;
    private ViewPager viewPager;
    private int sourceType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps must come before super.onCreate, because BaseActivity.onCreate calls
        // initViews, which reads sourceType for the title.
        sourceType = getIntent().getIntExtra("AKJSHUIWHKBWKD", 1);
        GameCacheManager.load(this, sourceType);
        super.onCreate(savedInstanceState);
        if (adManager == null) {
            // Uses the banner ad id with a show frequency of 2 and auto-show off, so ads appear
            // only through showAd calls.
            adManager = new InterstitialManager.Builder(this).setAdUnitId(GameCacheManager.getBannerAdId(this))
                    .setShowFrequency(2).setAutoShow(false).build(false);
        }
    }

    @Override
    protected void initViews() {
        setupToolbar(true);
        bottomNav = findViewById(R.id.bottom_nav);
        viewPager = findViewById(R.id.viewpager);
        disableShiftMode(bottomNav);
        setTitle(GameCacheManager.getPlatformName(sourceType));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.glib_home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_action_more) {
            PostLinkHelper.openUrl(HomeActivity.this, GameCacheManager.getMoreUrl(this));
            return true;
        } else if (i == R.id.menu_help) {
            PostLinkHelper.openUrl(HomeActivity.this, GameCacheManager.getTutorialUrl(this));
            return true;
        } else if (i == R.id.menu_share) {
            PostLinkHelper.shareText(this, getString(R.string.app_library_share),"Cool Game for you: " + GameCacheManager.getMoreUrl(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    FragmentPagerAdapter pagerAdapter;


    @Override
    protected void initData() {
        // Two listeners keep the pager and the bar in step. A swipe clicks the matching item view,
        // which fires the navigation listener below. That listener calls setCurrentItem only when
        // the index differs, so the round trip stops after one pass.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bar's first child is expected to be its menu view; the instanceof check
                // skips the sync otherwise.
                View bottomNavigationMenuView = bottomNav.getChildAt(0);
                if (bottomNavigationMenuView instanceof BottomNavigationMenuView) {
                    ((BottomNavigationMenuView) bottomNavigationMenuView).getChildAt(position).performClick();
                }
            }
        });

        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // nav_menu_play selects page 0; every other item selects page 1.
                int position = 1;
                if (item.getItemId() == R.id.nav_menu_play) {
                    position = 0;
                }
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
                return true;
            }
        });
    }

    // Turns off the shifting animation of the bottom navigation through reflection
    private void disableShiftMode(BottomNavigationView navigationView) {
        // Sets the private mShiftingMode flag, turns shifting off on each item view, and
        // re-applies each item's checked state so the item views update. A missing field or a
        // failed cast is caught and printed, and the bar keeps its default behaviour.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                itemView.setShiftingMode(false);
                itemView.setChecked(itemView.getItemData().isChecked());
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(AdCallback callback) {
        if (adManager != null) {
            adManager.show(callback);
        }
    }

    @Override
    public void playGame(String path) {
        // The path comes from the fragment; this screen adds its own platform code.
        GameCacheManager.launchGame(this, sourceType, path);
    }

    @Override
    public void onRefresh() {
        // The null checks skip any fragment the adapter has not created yet.
        if (initFragment != null) {
            initFragment.refreshData();
        }
        if (gameFragment != null) {
            gameFragment.refreshData();
        }
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }
}
