/*
 * Robolectric tests follow the promo feature from the hub MainActivity's featured badge button
 * into FeaturedAppActivity, and check that the badge's icon timer stops with the hub. Shared state
 * is PromoManager's static featuredApps and randomApps lists, which both screens fill. Also shared
 * are the clicked links that PromoUtils.markClicked stores and isHidden reads. The first test must
 * follow the hub's click Intent into the featured screen, because the Intent returned by
 * getNextStartedActivity is what builds that activity.
 */
package okio.library.promo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvalia.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import okio.library.R;
import okio.widget.BadgeButton;
import okio.widget.HorizontalGridView;
import testutil.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeaturedAppsTest {
    /** K2: hub badge counts unclicked apps from the server and opens the featured screen; grid, list, icons, tap, back. */
    @Test
    public void badgeOpensFeaturedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The promo lists are static, so they are emptied first; otherwise entries left by another
        // test in the same run would already be present here.
        PromoManager.featuredApps = new ArrayList<>();
        PromoManager.randomApps = new ArrayList<>();
        // Marking one package as clicked before the hub starts means the badge's expected count of
        // 2 must leave that package out.
        PromoUtils.markClicked(app, "com.example.puzzlebox");
        // The permission is granted before setup(), so the hub already has it when it is created.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        BadgeButton b = (BadgeButton) hub.findViewById(com.dorvalia.R.id.b_featured);
        // The badge's state is read by reflection from private fields of the button and of its
        // badge object.
        Object badge = ReflectionHelpers.getField(b, "modernBadge");
        // Waits until the badge object reports itself visible, so its text is read only after that
        // point.
        Await.until(() -> ReflectionHelpers.<Boolean>getField(badge, "visible"));
        String label = ReflectionHelpers.getField(badge, "text");
        // While the label still reads "N", window focus is sent again, up to 40 times; the loop
        // stops on the first other label.
        for (int i = 0; i < 40 && label.equals("N"); i++) {
            b.onWindowFocusChanged(true);
            label = ReflectionHelpers.getField(badge, "text");
        }
        assertEquals("2", label);
        // A long press must toast exactly the button's own text.
        b.performLongClick();
        assertEquals(b.getText(), ShadowToast.getTextOfLatestToast());
        b.performClick();
        // The Intent the click started is kept and passed to buildActivity, so the featured screen
        // receives the same component and extras.
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(FeaturedAppActivity.class.getName(), open.getComponent().getClassName());

        // Cleared again so the lists checked below come from the featured screen's own loading and
        // not from the hub's.
        PromoManager.featuredApps = new ArrayList<>();
        PromoManager.randomApps = new ArrayList<>();
        FeaturedAppActivity a = Robolectric.buildActivity(FeaturedAppActivity.class, open).setup().get();
        HorizontalGridView hgv = (HorizontalGridView) a.findViewById(R.id.hgv);
        ListView list = (ListView) a.findViewById(R.id.featured_app_list_view);
        // 3 grid children and 4 adapter items, one of them the header counted on the next lines.
        // More than one list child is required so that getChildAt(1) below exists.
        Await.until(() -> hgv.getChildCount() == 3 && list.getAdapter().getCount() == 4 && list.getChildCount() > 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.featured_app_content_layout).getVisibility());
        assertEquals(1, list.getHeaderViewsCount());
        ImageView gridIcon = (ImageView) hgv.getChildAt(0).findViewById(R.id.featured_app_gird_image);
        // Child 1 is used because child 0 of the list is the header view.
        ImageView listIcon = (ImageView) list.getChildAt(1).findViewById(R.id.featured_app_icon);
        Await.until(() -> gridIcon.getDrawable() != null && listIcon.getDrawable() != null);

        FeaturedApp first = PromoManager.featuredApps.get(0);
        // The first app starts out visible. After its grid cell is tapped it must be hidden, so
        // the tap itself marks it clicked.
        assertFalse(PromoUtils.isHidden(a, first));
        RecyclerView.ViewHolder h = hgv.findViewHolderForAdapterPosition(0);
        h.itemView.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(first.link, view.getDataString());
        assertTrue(PromoUtils.isHidden(a, first));
        // Runs the main looper's pending work, so any view updates queued by the tap happen before
        // the "new" markers are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tapped position loses its "new" marker; position 1 keeps it.
        assertEquals(View.GONE, hgv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.topapps_gird_item_new).getVisibility());
        assertEquals(View.VISIBLE, hgv.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.topapps_gird_item_new).getVisibility());

        // The screen's own back control must finish the activity.
        a.findViewById(R.id.featured_app_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** K2: once the hub is closed, the badge button's timer no longer swaps its icon. */
    @Test
    public void badgeTimerStopsWithHub() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        BadgeButton b = (BadgeButton) hub.get().findViewById(com.dorvalia.R.id.b_featured);
        // Focus is given as in the first test before the hub is torn down, so the button's timer
        // is running when the activity is destroyed.
        b.onWindowFocusChanged(true);
        hub.pause().stop().destroy();
        // Index 1 of getCompoundDrawables is the top drawable, the one the timer swaps.
        Drawable icon = b.getCompoundDrawables()[1];
        // Five seconds of main-looper time pass; the same Drawable instance must still be set
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(icon, b.getCompoundDrawables()[1]);
    }
}
