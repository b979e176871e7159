/*
 * Builds a title-less dialog from dialog_base_layout and makes OK and Cancel each dismiss it
 * before calling the callback. The constructor ends by showing the dialog, so the text setters
 * change a dialog that is already on screen.
 */
package okio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import okio.library.AppResources.IdResources;
import okio.library.AppResources.LayoutResources;

/**
 * A title, a message and OK / Cancel buttons; shown as soon as it is built. Either button
 * dismisses it, then tells the callback.
 */
public class BaseDialog extends Dialog {
    private TextView title;
    private TextView message;

    public BaseDialog(Context context, final DialogCallback callback) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.dialog_base_layout);
        title = findViewById(IdResources.dialog_title);
        message = findViewById(IdResources.dialog_content_tv);
        findViewById(IdResources.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with this dialog already closed.
                dismiss();
                callback.onOk();
            }
        });
        findViewById(IdResources.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel();
            }
        });
        // Showing here needs a context that can host a window, such as an Activity.
        show();
    }

    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    public void setMessage(int messageId) {
        message.setText(messageId);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
