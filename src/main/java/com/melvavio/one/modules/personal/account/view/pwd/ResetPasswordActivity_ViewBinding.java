/*
 * Connects the ResetPasswordActivity view fields to the views in its layout and disconnects them
 * again. The one-argument constructor searches the activity's decor view, so it must run after the
 * content view is set. unbind clears all five fields and can succeed only once per binding.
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

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Uses the whole window's decor view as the search root for every id looked up below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view has the id or the view is of another type; the
        // quoted text names the field in that error.
        target.mResetpwdBackIv = Utils.findRequiredViewAsType(source, R.id.resetpwd_back_iv, "field 'mResetpwdBackIv'", ImageView.class);
        target.mOldPwdFirst = Utils.findRequiredViewAsType(source, R.id.old_pwd_first, "field 'mOldPwdFirst'",  EditText.class);
        target.mModifyPwdFirst = Utils.findRequiredViewAsType(source, R.id.modify_pwd_first, "field 'mModifyPwdFirst'",  EditText.class);
        target.mModifyPwdSecond = Utils.findRequiredViewAsType(source, R.id.modify_pwd_second, "field 'mModifyPwdSecond'",  EditText.class);
        target.mSureModifypwdBtn = Utils.findRequiredViewAsType(source, R.id.sure_modifypwd_btn, "field 'mSureModifypwdBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws, so each binding is cleared at most
        // once.
        ResetPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target reference before nulling the fields stops this object from holding
        // the activity afterwards.
        this.target = null;

        target.mResetpwdBackIv = null;
        target.mOldPwdFirst = null;
        target.mModifyPwdFirst = null;
        target.mModifyPwdSecond = null;
        target.mSureModifypwdBtn = null;
    }
}
