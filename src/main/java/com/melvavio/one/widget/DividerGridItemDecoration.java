/*
 * getItemOffsets reserves room after each child, and onDraw paints the theme divider into that
 * room. Both read the same dividerSize, so the painted bars exactly fill the reserved gaps.
 */
package com.melvavio.one.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines in the theme's list divider: one to the right of and one below every item.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The listDivider drawable of the given context's theme is read once here, so a later
        // theme change is not picked up.
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Adding size here makes the bottom bar also cover the corner square where the right
            // and bottom bars meet. For example, a child spanning x 0 to 100 with no margins and
            // size 2 gets a bottom bar from x 0 to 102.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // below the item
            divider.setBounds(left, bottom, right, bottom + size);
            divider.draw(c);
            // right of the item
            divider.setBounds(child.getRight() + params.rightMargin, top, child.getRight() + params.rightMargin + size, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        // Only the right and bottom edges get space, so the first row and column have no line
        // before them.
        outRect.set(0, 0, size, size);
    }

    private int dividerSize() {
        // A drawable with no intrinsic height, a ColorDrawable for one, reports -1; the floor of 1
        // still gives a 1 px line.
        return Math.max(1, divider.getIntrinsicHeight());
    }
}
