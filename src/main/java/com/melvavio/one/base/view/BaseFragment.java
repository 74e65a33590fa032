/*
 * Subclasses supply their layout through inflateView, which onCreateView calls directly. The
 * context field is set in onAttach and is null before the first attach. isPageDestroyed is true
 * whenever the fragment is not added.
 */
package com.melvavio.one.base.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: the page gives its view through inflateView.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This field is never cleared on detach, so it can still hold the last context after the
        // fragment is removed; check isPageDestroyed before using it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public boolean isPageDestroyed() {
        // isAdded is false both before attach and after removal, so this covers the not-yet-shown
        // case as well as the destroyed one.
        return !isAdded();
    }
}
