/*
 * Grid layout manager for a grouped adapter. The span lookup installed in the constructor gives
 * non-child rows such as headers and footers the full width, and child rows the span from
 * getChildSpanSize, which subclasses override.
 */
package com.melvavio.one.base.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.melvavio.one.R;

public class GroupedGridLayoutManager extends GridLayoutManager {

    private GroupedRecyclerViewAdapter adapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
        setupSpanSizeLookup();
    }

    /**
     * 非子项（如header和footer）独占一行，
     * 子项所占的SpanSize由getChildSpanSize决定
     */
    private void setupSpanSizeLookup() {
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = getSpanCount();
                if (adapter != null) {
                    // getPositionType is compared with the R.integer.type_child resource id, which
                    // serves as the type tag.
                    if (adapter.getPositionType(position) == R.integer.type_child) {
                        int groupPosition = adapter.getGroupPositionForPosition(position);
                        int childPosition = adapter.getChildPositionForPosition(groupPosition,position);
                        spanSize = getChildSpanSize(groupPosition, childPosition);
                    }
                }
                return spanSize;
            }
        });
    }

    /**
     * 获取Item size，子类重写此方法，
     * 以达到Item 占多少SpanSize.
     *
     * @param groupPosition group所在位置
     * @param childPosition child所在位置
     * @return 返回Item的SpanSize
     */
    public int getChildSpanSize(int groupPosition, int childPosition) {
        // Default: each child takes one cell, so a spanCount of 3 puts three children per row.
        return 1;
    }

    /**
     * Left empty so the grouped lookup set through super in setupSpanSizeLookup cannot be
     * replaced; calls from outside are ignored.
     */
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    }

}
