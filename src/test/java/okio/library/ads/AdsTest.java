/*
 * Checks InterstitialManager's use counting and the banner helper under Robolectric, where no ad
 * ever loads. Counts live in default SharedPreferences under the unit id followed by the show
 * frequency, e.g. "u3" for unit "u" at frequency 3. show runs its callback at once when no ad is
 * loaded. With auto show, building opens a loading dialog that closes after about two seconds.
 * showBanner adds an AdView to adViewParent and keeps it hidden.
 */
package okio.library.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okio.library.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** K3: uses counted per unit id + frequency, show without an ad goes on at once, loading dialog closes, banner stays hidden. */
    @Test
    public void interstitialCountsAndBannerHides() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(a);
        InterstitialManager m = new InterstitialManager.Builder(a).setAdUnitId("u").setShowFrequency(3).build(false);
        // The count is 2 right after build; the first show raises it to the frequency, 3, and the
        // second show leaves it there.
        assertEquals(2, sp.getInt("u3", 0));
        int[] done = {0};
        m.show(() -> done[0]++);
        assertEquals(1, done[0]);
        assertEquals(3, sp.getInt("u3", 0));
        m.show(() -> done[0]++);
        assertEquals(2, done[0]);
        assertEquals(3, sp.getInt("u3", 0));
        assertFalse(m.isAdLoaded());

        // A different frequency uses its own key, u1, so the u3 count stays untouched.
        new InterstitialManager.Builder(a).setAdUnitId("u").setShowFrequency(1).setAutoShow(true).build(true);
        assertEquals(1, sp.getInt("u1", 0));
        assertEquals(3, sp.getInt("u3", 0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.app_library_dialog_loading),
                ((TextView) d.findViewById(R.id.tipTextView)).getText().toString());
        // Still showing at 1.9 s and closed by 2.1 s, so the loading dialog closes at about 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(d.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(d.isShowing());

        // Inflates a layout from the app module because it contains the adViewParent container the
        // helper fills.
        View root = LayoutInflater.from(a).inflate(com.dorvalia.R.layout.init_frag, null);
        AdHelper.showBanner(a, root, "b");
        ViewGroup parent = (ViewGroup) root.findViewById(R.id.adViewParent);
        assertEquals(1, parent.getChildCount());
        assertTrue(parent.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, parent.getChildAt(0).getVisibility());
    }
}
