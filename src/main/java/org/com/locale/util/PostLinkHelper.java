/*
 * Starts system intents for sharing text, opening links and opening the app's store page, and
 * copies text to the clipboard. rateApp builds the store URL from the package name and passes it
 * to openStoreLink, which first targets the store app's package and falls back to any handler that
 * accepts the link. Failures from startActivity are caught, so a missing handler leaves the screen
 * unchanged instead of crashing.
 */
package org.com.locale.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.locale.setting.R;

public class PostLinkHelper {

    /**
     * Joins the two link resource strings in front of the given link.
     */
    public static String getLinkText(Context context, String link) {
        return context.getString(R.string.link_s) + context.getString(R.string.link_b) + link;
    }

    @SuppressWarnings("deprecation")
    public static void shareText(Context context, String subject, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        shareIntent.setType("text/plain");
        try {
            context.startActivity(Intent.createChooser(shareIntent, subject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, such as no app able to view the URL, is swallowed silently.
     */
    public static void openUrl(Activity activity, String url) {
        Intent browser_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(browser_intent);
        } catch (Exception e) {
        }
    }   

    public static void rateApp(Activity activity) {
        try{
            String link = getStoreUrl(activity);
            openStoreLink(activity, link);
        }
        catch (Exception e) {
        }
    }

    /**
     * Uses the application package name as the id query value, so every build flavor points at its
     * own listing.
     */
    public static String getStoreUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity
                        .getApplicationContext().getPackageName();
    }
    
    /**
     * Store links are first restricted to the store app's package; if that start fails, the same
     * link is retried without a package restriction.
     */
    public static void openStoreLink(Activity activity, String link) {
        if (link.contains("play.google.com")){
            try{
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                storeIntent.setPackage("com.android.vending");
                activity.startActivity(storeIntent);
            }
            catch (Exception e) {
                // Play Store app not available, fall back to any handler
                Intent browser_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                try {
                    activity.startActivity(browser_intent);   
                }
                catch (Exception e2) {
                }
            }
        }
        else{
            Intent browser_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                activity.startActivity(browser_intent);
            }
            catch(Exception e) {
            }

        }
    }

    /**
     * Honeycomb and later use ClipData with the label "Locale"; older versions set plain text on
     * the legacy clipboard manager.
     */
    public static void copyToClipboard(Context context, String text) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard =(android.content.ClipboardManager)context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = android.content.ClipData.newPlainText("Locale", text);
            clipboard.setPrimaryClip(clip);
        }
        else {
            @SuppressWarnings("deprecation")
            android.text.ClipboardManager clipboard =(android.text.ClipboardManager)context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }
}
