// Stand-in for the list-adapter library's OnItemClickListener (outside library): turns taps and long presses on a RecyclerView's rows into item and child clicks.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * The adapter of the RecyclerView last touched.
     */
    protected BaseQuickAdapter baseQuickAdapter;
    private RecyclerView recyclerView;
    private GestureDetector detector;

    /**
     * A tap on the row at position, outside its clickable children.
     */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * A long press on the row at position.
     */
    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * A tap on a child the row's holder made clickable.
     */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    int position = itemPosition(child);
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(child);
                    for (int id : holder.getChildClickViewIds()) {
                        View view = holder.getView(id);
                        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                        recyclerView.offsetDescendantRectToMyCoords(view, rect);
                        if (view.isShown() && rect.contains((int) ev.getX(), (int) ev.getY())) {
                            onItemChildClick(baseQuickAdapter, view, position);
                            return true;
                        }
                    }
                    onSimpleItemClick(baseQuickAdapter, child, position);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    int position = itemPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        onItemLongClick(baseQuickAdapter, child, position);
                    }
                }
            });
        }
        detector.onTouchEvent(e);
        // Never takes the touch, so the rows' own click listeners still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * The adapter position of the row view child, or NO_POSITION for none or the footer row.
     */
    private int itemPosition(View child) {
        if (child == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || baseQuickAdapter.getItemViewType(position) == BaseQuickAdapter.FOOTER_VIEW) {
            return RecyclerView.NO_POSITION;
        }
        return position;
    }
}
