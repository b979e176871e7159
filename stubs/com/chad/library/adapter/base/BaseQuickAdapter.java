// Stand-in for the list-adapter library's BaseQuickAdapter (outside library): a RecyclerView adapter of one row layout plus an optional footer row.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int FOOTER_VIEW = 1;

    private final int layoutResId;
    private List<T> data;
    private View footer;
    private boolean footerWhenEmpty = true;
    /**
     * The context of the RecyclerView, set when the first row is created.
     */
    protected Context mContext;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(VH helper, T item);

    /**
     * The item at position, or null when position is not an item.
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Replaces the data; the caller notifies the change.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Adds a footer row after the items.
     */
    public void addFooterView(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    /**
     * Whether a list with no items still shows a row of its own; this stand-in's only such row is
     * the footer (true until set).
     */
    public void isUseEmpty(boolean footerWhenEmpty) {
        this.footerWhenEmpty = footerWhenEmpty;
    }

    @Override
    public int getItemCount() {
        boolean showFooter = footer != null && (footerWhenEmpty || !data.isEmpty());
        return data.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : FOOTER_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == FOOTER_VIEW) {
            view = footer;
            // The footer comes without a parent, so it gets a full-width row here.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != FOOTER_VIEW) {
            convert(holder, data.get(position));
        }
    }
}
