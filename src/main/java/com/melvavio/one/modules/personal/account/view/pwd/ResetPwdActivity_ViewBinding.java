/*
 * Attaches ResetPwdActivity's back icon, two password fields and confirm button by id, and
 * detaches them later. With only the activity given, lookups search its decor view, so the content
 * view must already be set. unbind works once per binding.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
    private ResetPwdActivity target;

    @UiThread
    public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested type.
        target.mResetpwdBackIv = Utils.findRequiredViewAsType(source, R.id.resetpwd_back_iv, "field 'mResetpwdBackIv'", ImageView.class);
        target.mResetPwdFirst = Utils.findRequiredViewAsType(source, R.id.reset_pwd_first, "field 'mResetPwdFirst'",  EditText.class);
        target.mResetPwdSecond = Utils.findRequiredViewAsType(source, R.id.reset_pwd_second, "field 'mResetPwdSecond'",  EditText.class);
        target.mSurePwdBtn = Utils.findRequiredViewAsType(source, R.id.sure_pwd_btn, "field 'mSurePwdBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying and then clearing target means a second unbind hits the null check and throws
        // IllegalStateException.
        ResetPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity's view fields are null, so code that reads them later gets null.
        target.mResetpwdBackIv = null;
        target.mResetPwdFirst = null;
        target.mResetPwdSecond = null;
        target.mSurePwdBtn = null;
    }
}
