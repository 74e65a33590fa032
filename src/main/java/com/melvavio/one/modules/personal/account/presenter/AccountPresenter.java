/*
 * Presenter that stores the view and Context passed to its constructor and adds no behaviour
 * beyond keeping those two references.
 */
package com.melvavio.one.modules.personal.account.presenter;

import android.content.Context;

import com.melvavio.one.modules.personal.account.view.AddressViewContract;

public class AccountPresenter implements AccountPresenterContract, AddressViewContract.Listener {
    private AddressViewContract view;
    private Context context;
    public AccountPresenter(AddressViewContract view,Context context) {
        this.view = view;
        this.context=context;
    }
}
