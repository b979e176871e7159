/*
 * Shows a permission screen that asks for the permission list last passed to hasPermissions, and
 * reopens the activity returned by getCallingActivity once all are granted. Callers must call
 * hasPermissions first, because it stores the array that this screen reads; with the initial empty
 * array every check passes at once. After a denial the request repeats until every permission is
 * granted, or until a denied one can no longer be prompted, in which case the screen simply
 * finishes.
 */
package okio.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import okio.imagecache.AndroidUtils;
import okio.library.R;

/**
 * Requests the stored permissions, then reopens the calling activity.
 */
public class PermissionActivity extends Activity {

    /**
     * Shared by the static check and the activity instance; each hasPermissions call replaces it.
     */
    private static String[] permissions = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.setTranslucentStatus(this);
        setContentView(R.layout.permission_activity);
        // Re-checks the stored array; when everything is already granted, no system dialog
        // appears.
        if (hasPermissions(this, permissions)) {
            openCallerAndFinish();
        } else {
            requestAllPermissions();
        }

        // The app icon is shown only when AndroidUtils returns a bitmap; otherwise the view is
        // removed from the layout.
        ImageView iconIv = findViewById(R.id.permission_app_icon);
        Bitmap bm = AndroidUtils.getAppIcon(this);
        if (bm != null) {
            iconIv.setImageBitmap(bm);
            iconIv.setVisibility(View.VISIBLE);
        } else {
            iconIv.setVisibility(View.GONE);
        }
    }

    public static boolean hasPermissions(Context context, @NonNull String[] permissions) {
        // Side effect: the array becomes the list that requestAllPermissions later asks for.
        PermissionActivity.permissions = permissions;
        boolean allGranted = true;
        for (String permission : permissions) {
            // The && short-circuits after the first denial, so [granted, denied, granted] yields
            // false without checking the third.
            allGranted = allGranted && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    private void openCallerAndFinish() {
        try {
            Intent intent = new Intent();
            // Targets the activity that started this one for a result.
            intent.setComponent(getCallingActivity());
            startActivity(intent);
            PermissionActivity.this.finish();
        } catch (Exception | Error e) {
            // If relaunching the caller fails for any reason, the whole process is terminated
            // rather than leaving this screen open.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 1111 matches the code passed in requestAllPermissions; other request codes are ignored.
        if (requestCode == 1111) {
            // An empty result array skips the checks and goes straight to reopening the caller.
            if (grantResults.length > 0) {
                boolean allGranted = true;
                for (int result : grantResults) {
                    allGranted = allGranted && result == PackageManager.PERMISSION_GRANTED;
                }
                if (!allGranted) {
                    // Asks again for every permission until all are granted, unless the user chose
                    // not to be asked again for a denied one: the system would then deny at once,
                    // so this screen closes instead.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            finish();
                            return;
                        }
                    }
                    requestAllPermissions();
                    return;
                }
            }
            openCallerAndFinish();
        }
    }

    private void requestAllPermissions() {
        // Requests the whole stored array again, including permissions that were already granted.
        ActivityCompat.requestPermissions(this, permissions, 1111);
    }


}
