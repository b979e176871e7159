package okio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import okio.library.AppResources;

/**
 * Grid on a horizontal GridLayoutManager; subclasses set rows and row height through layout.
 */
public abstract class GridViewBase extends RecyclerBase {

    protected GridLayout layout;

    public GridViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layout = new GridLayout(context);
        setLayoutManager(layout);
    }

    /**
     * Reads horizontalMargin and verticalMargin as the spacing after each item.
     */
    protected void initBaseAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.lbBaseGridView);
        final int horizontalMargin = ta.getDimensionPixelSize(AppResources.StyleableAttrs.lbBaseGridView_horizontalMargin, 0);
        final int verticalMargin = ta.getDimensionPixelSize(AppResources.StyleableAttrs.lbBaseGridView_verticalMargin, 0);
        ta.recycle();
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, horizontalMargin, verticalMargin);
            }
        });
    }

    protected static class GridLayout extends GridLayoutManager {
        /**
         * Height given to every child in px; 0 or below (wrap) keeps the child's own height.
         */
        private int rowHeight;

        GridLayout(Context context) {
            super(context, 1, HORIZONTAL, false);
        }

        public void setSelectedIndex(int position) {
            scrollToPosition(position);
        }

        public void setNumRows(int numRows) {
            setSpanCount(numRows);
        }

        public void setRowHeight(int height) {
            rowHeight = height;
        }

        public int getViewMin(View view) {
            return getDecoratedLeft(view);
        }

        public int getViewMax(View view) {
            return getDecoratedRight(view);
        }

        @Override
        public void addView(View child, int index) {
            // Children are added before they are measured, so the height applies to this pass.
            if (rowHeight > 0) {
                child.getLayoutParams().height = rowHeight;
            }
            super.addView(child, index);
        }
    }
}
