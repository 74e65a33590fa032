/*
 * Declares the view and presenter roles for the property screen, each extending the shared base
 * interfaces with nothing added.
 */
package com.melvavio.one.modules.personal.property.presenter;

import com.melvavio.one.base.presenter.BasePresenter;
import com.melvavio.one.base.view.BaseView;

public interface PropertyContract {
    interface PropertyView extends BaseView<BasePresenter> {

    }
    interface PropertyPresenter extends BasePresenter{
    }
}
