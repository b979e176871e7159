/*
 * Checks PermissionActivity's request loop under Robolectric. The activity requests the
 * permissions last passed to hasPermissions, with request code 1111. After an ordinary denial it
 * asks again; once the permission is granted it restarts its calling activity and finishes. When a
 * denial comes without a rationale to show, the activity closes instead of asking again.
 */
package okio.library;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.com.locale.LocaleActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import okio.library.permission.PermissionActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /** K1: asks for the stored permissions, asks again when denied, reopens the caller once granted. */
    @Test
    public void requestsAndReopensCaller() {
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Besides returning false, this call records which permissions the activity will later
        // request.
        assertFalse(PermissionActivity.hasPermissions(app, perms));
        ComponentName caller = new ComponentName(app, LocaleActivity.class);
        ActivityController<PermissionActivity> c = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class));
        // The caller is set before setup so the activity knows whom to reopen from the start.
        shadowOf(c.get()).setCallingActivity(caller);
        PermissionActivity a = c.setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(perms, first.requestedPermissions);
        assertEquals(1111, first.requestCode);

        // A true rationale flag marks the denial as an ordinary one, so the activity should
        // request again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        // Answers the pending request as denied by feeding a result to the activity that the
        // request started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // A new request object proves a second request was made instead of closing.
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        assertArrayEquals(perms, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(a.isFinishing());
        // Discards the second request's started activity, so the next started activity read is the
        // caller's relaunch.
        shadowOf(a).getNextStartedActivity();

        shadowOf(app).grantPermissions(perms);
        // Called directly because the permission was already granted on the shadow application.
        a.onRequestPermissionsResult(1111, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(caller, shadowOf(a).getNextStartedActivity().getComponent());
        assertTrue(a.isFinishing());
    }

    /** K1: a denial the user asked not to be asked about again closes the screen instead of asking again. */
    @Test
    public void deniedForGoodCloses() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the side effect matters: it stores the permissions the activity will request.
        PermissionActivity.hasPermissions(RuntimeEnvironment.getApplication(), perms);
        PermissionActivity a = Robolectric.setupActivity(PermissionActivity.class);
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        // The rationale flag is left at its default of false, so this denial counts as "don't ask
        // again".
        a.onRequestPermissionsResult(1111, perms, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object shows no new request was made before finishing.
        assertSame(first, shadowOf(a).getLastRequestedPermission());
        assertTrue(a.isFinishing());
    }
}
