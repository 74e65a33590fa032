/*
 * A vertical grid layout manager with a flag that can turn vertical scrolling off.
 */
package com.melvavio.one.Utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical grid whose scrolling can be switched off.
 */
public class SignRecycleNoScrollUtils extends GridLayoutManager {

    private boolean scrollable = true;

    public SignRecycleNoScrollUtils(Context context, int spanCount, boolean reverseLayout) {
        super(context, spanCount, VERTICAL, reverseLayout);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling needs both the flag and the base class's own check; horizontal scrolling is
        // never offered because the orientation is vertical.
        return scrollable && super.canScrollVertically();
    }
}
