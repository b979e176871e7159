package okio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import okio.imagecache.AndroidUtils;
import okio.library.AppResources;
import okio.library.R;

/**
 * Builds the small loading dialog: a spinning circle over a message.
 */
public class DialogFactory {

    /**
     * Returns the dialog without showing it. Theme 1 gives a light panel, any other a dark one.
     */
    public static Dialog createDialog(Activity activity, int messageRes, int theme) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(AppResources.LayoutResources.widget_utils_progress_dialog, null);
        boolean light = theme == 1;
        view.setBackgroundColor(AndroidUtils.getColorCompat(activity, light ? R.color.widget_utils_dialog_light : R.color.widget_utils_dialog_dark));
        TextView tipTextView = view.findViewById(AppResources.IdResources.tipTextView);
        tipTextView.setText(messageRes);
        tipTextView.setTextColor(AndroidUtils.getColorCompat(activity, light ? R.color.widget_utils_dialog_light_text : R.color.widget_utils_dialog_dark_text));
        // The circle is the panel's first child.
        ImageView circle = (ImageView) view.getChildAt(0);
        circle.setImageResource(AppResources.DrawableResources.widget_utils_progress_circle);
        circle.startAnimation(AnimationUtils.loadAnimation(activity, AppResources.AnimResources.widget_utils_progress_circle_animation));
        Dialog dialog = new Dialog(activity, AppResources.StyleResources.WidgetUtilsProgressCircle);
        dialog.setContentView(view);
        return dialog;
    }
}
