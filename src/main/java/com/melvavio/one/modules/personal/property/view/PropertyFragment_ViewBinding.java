/*
 * Connects PropertyFragment's four view fields to the views with matching ids inside a given root
 * view, and clears them again on unbind. Each lookup fails if the view is missing or of another
 * type. The held target records whether the bindings are still live.
 */
package com.melvavio.one.modules.personal.property.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PropertyFragment_ViewBinding implements Unbinder {
    private PropertyFragment target;

    @UiThread
    public PropertyFragment_ViewBinding(PropertyFragment target, View source) {
        this.target = target;
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.avi, "field 'mLoading'", AVLoadingIndicatorView.class);
        target.mBindChest = Utils.findRequiredViewAsType(source,R.id.bind_chest,"field 'mBindChest'",TextView.class);
        target.mGuestChest = Utils.findRequiredViewAsType(source,R.id.guest_chest,"field 'mGuestChest'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PropertyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw instead of clearing twice.
        this.target = null;

        // Once these are null, the fragment's own null checks are what keep late presenter
        // callbacks from touching removed views.
        target.mRecycleView = null;
        target.mLoading = null;
        target.mBindChest = null;
        target.mGuestChest = null;
    }
}
