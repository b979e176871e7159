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
public class O0000o00 extends Dialog {
    private TextView title;
    private TextView message;

    public O0000o00(Context context, final O00000o0 callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.dialog_base_layout);
        title = (TextView) findViewById(IdResources.dialog_title);
        message = (TextView) findViewById(IdResources.dialog_content_tv);
        findViewById(IdResources.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.O00000Oo();
            }
        });
        findViewById(IdResources.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.O000000o();
            }
        });
        show();
    }

    public void O000000o(int titleId) {
        title.setText(titleId);
    }

    public void O00000Oo(int messageId) {
        message.setText(messageId);
    }

    public void O000000o(String text) {
        message.setText(text);
    }

    public void O000000o(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void O00000Oo(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void O000000o() {
        dismiss();
    }
}
