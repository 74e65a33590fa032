/*
 * Assigns the register and login buttons of AccountNullFragment from the layout by id and clears
 * them on unbind. The constructor requires both views to exist as Buttons, and unbind nulls target
 * first so that a second call throws IllegalStateException.
 */
package com.melvavio.one.modules.personal.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class AccountNullFragment_ViewBinding implements Unbinder {
    private AccountNullFragment target;

    @UiThread
    public AccountNullFragment_ViewBinding(AccountNullFragment target, View source) {
        this.target = target;

        // Each lookup fails if its id is missing or its view is not a Button.
        target.mAccountRegisterBtn = Utils.findRequiredViewAsType(source, R.id.account_register_btn, "field 'mAccountRegisterBtn'", Button.class);
        target.mAccountLoginBtn = Utils.findRequiredViewAsType(source, R.id.account_login_btn, "field 'mAccountLoginBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountNullFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAccountRegisterBtn = null;
        target.mAccountLoginBtn = null;
    }
}
