package okio.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Base of the library's grids: a plain support RecyclerView, so RecyclerBase.Adapter and
 * RecyclerBase.ViewHolder are RecyclerView's own types.
 */
public class RecyclerBase extends RecyclerView {

    public RecyclerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
