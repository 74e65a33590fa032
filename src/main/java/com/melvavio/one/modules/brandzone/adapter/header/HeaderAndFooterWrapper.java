/*
 * Set this wrapper on the RecyclerView instead of the inner adapter; it shifts every position by
 * the header count. Each header is one View under its own view type, so exactly one holder is ever
 * created per header. Nothing here forwards the inner adapter's change notifications, so notify
 * calls must go to the wrapper with the shifted positions.
 */
package com.melvavio.one.modules.brandzone.adapter.header;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts header views before the items of the wrapped adapter. Header i is at position i and spans
 * every row or column of a StaggeredGridLayoutManager; item i of the wrapped adapter is at position
 * i + the number of headers.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types start at this value, so the inner adapter's view types must stay below it
     * to avoid clashing.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private final RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        // Keys grow with each header added (100000, 100001, …). Because SparseArrayCompat orders
        // by key, keyAt(i) is the i-th header added.
        headerViews.put(headerViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    private int getHeadersCount() {
        return headerViews.size();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // A position below the header count is the header at that index. Otherwise the
            // position is shifted; for example, with 2 headers, position 5 is inner item 3.
            return headerViews.keyAt(position);
        }
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = headerViews.get(viewType);
        if (header != null) {
            // The view may not have StaggeredGridLayoutManager params yet when it is created,
            // which is why this is repeated on attach.
            setFullSpan(header);
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            // Header views are fixed, so there is nothing to bind.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + innerAdapter.getItemCount();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // By attach time the layout manager has given the view its own params, so full span
        // reliably takes effect here.
        if (isHeaderViewPos(holder.getLayoutPosition())) {
            setFullSpan(holder.itemView);
        }
    }

    private void setFullSpan(View header) {
        // With any other layout manager the params are of another type and nothing is changed.
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
