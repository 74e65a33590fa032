/*
 * Draws a divider after each visible RecyclerView child and reserves matching space for it, either
 * below each item (VERTICAL) or to its right (HORIZONTAL). The orientation decides both the inset
 * reported by getItemOffsets and which draw routine onDraw runs, so gap and painted band always
 * line up, and the divider drawable's intrinsic size sets the gap.
 */
package com.melvavio.one.modules.video.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线的绘制
 */

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private int orientation;
    private Context context;
    private Drawable divider;

    public RecyclerViewItemDecoration(Context context, int orientation, int divider) {
        this.context = context;
        setOrientation(orientation);
        // The drawable needs an intrinsic height (vertical) or width (horizontal), since that one
        // value sizes both the reserved gap and the drawn strip.
        this.divider = context.getResources().getDrawable(divider);
    }

    public void setDivider(int divider) {
        // Replaces the divider for later draws; item offsets change only when the list lays out
        // again.
        this.divider = context.getResources().getDrawable(divider);
    }

    public void setOrientation(int orientation) {
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent, state);
        } else {
            drawHorizontal(c, parent, state);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The strip spans the list's width inside its horizontal padding and starts just past the
        // child's bottom margin; a child ending at y=200 with a 4px bottom margin and a 2px-high
        // divider gets the band 204 to 206.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Mirrors drawVertical: a full-height band inside the vertical padding, placed after the
        // child's right edge plus its right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom or right edge gets an inset, equal to the divider size, which is the
        // band onDraw paints into, the last item included.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
