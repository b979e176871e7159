/*
 * Starts MainActivity from the given activity, without finishing the caller or adding intent
 * flags.
 */
package paulscode.android.mupen64plusae.util;

import android.app.Activity;
import android.content.Intent;

import com.dorvalia.activity.MainActivity;

public class Utility {

    /**
     * Opens the games hub.
     */
    public static void goPlayGame(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
