package org.com.locale.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import org.locale.setting.R;

/**
 * Shows a rate prompt every interval calls until the user accepts it once.
 */
public class RateHelper {
    
    private static void setRateAccepted(Activity activity, boolean accepted) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isNeedToShowRate", accepted).commit();
    }

    /**
     * Counter per interval starts at 1 and rises each call; the dialog shows when it equals
     * interval and the counter resets. With interval 3 the third, sixth, ninth call show it; an
     * interval below 1 never shows it.
     */
    public static void maybeShowRateDialog(final Activity activity, String applicationLabel, int interval) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean rateAccepted = sp.getBoolean("isNeedToShowRate", false);
        // The flag is true once the user pressed OK, and it then stops every further prompt.
        if (rateAccepted) {
            return;
        }
        
        // Each interval keeps its own counter, so different intervals do not share counts.
        String key = "showRateDilogByDay" + interval;
        int savedCount = sp.getInt(key, 1);
        if (savedCount == interval) {
            showRateDialog(activity, applicationLabel, true);
            // restart the count after showing the dialog
            savedCount = 1;
        }
        else {
            savedCount ++;
        }

        sp.edit().putInt(key, savedCount).commit();
    }
    
    private static void showRateDialog(final Activity activity, String applicationLabel, final boolean rememberAcceptance) {
        // A failure to build or show the dialog is printed and ignored; the counter has still been
        // reset by the caller.
        try {
            new AlertDialog.Builder(activity)
            .setTitle(String.format(activity.getString(R.string.rate_dialog_title), applicationLabel))
            .setMessage(R.string.rate_message)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (rememberAcceptance) {
                        RateHelper.setRateAccepted(activity, true);
                    }
                    PostLinkHelper.rateApp(activity);
                }
            })
            .setNegativeButton(R.string.later, null)
            .create()
            .show()
            ;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
