/*
 * Connects the view fields of AccountManagerFragment to the views in its inflated layout and
 * releases them again. The constructor finds each required view by id in source, checks its type
 * and writes it straight into the fragment's package-visible field. unbind clears target and sets
 * every one of those fields to null.
 */
package com.melvavio.one.modules.personal.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Unbinder so the fragment can keep it as the handle that ButterKnife.bind returns.
 */
public class AccountManagerFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; null once unbind has run.
     */
    private AccountManagerFragment target;

    /**
     * Must run on the UI thread. Every lookup is required: findRequiredViewAsType throws if an id
     * is missing from source or the view has another type, and the quoted field name appears in
     * that error.
     */
    @UiThread
    public AccountManagerFragment_ViewBinding(AccountManagerFragment target, View source) {
        this.target = target;

        target.mAccountNameTv = Utils.findRequiredViewAsType(source, R.id.account_name_tv, "field 'mAccountNameTv'", TextView.class);
        target.mAccountQqIv = Utils.findRequiredViewAsType(source, R.id.account_qq_iv, "field 'mAccountQqIv'", ImageView.class);
        target.mFirstSafeIv = Utils.findRequiredViewAsType(source, R.id.first_safe_iv, "field 'mFirstSafeIv'", ImageView.class);
        target.mSecondSafeIv = Utils.findRequiredViewAsType(source, R.id.second_safe_iv, "field 'mSecondSafeIv'", ImageView.class);
        target.mThreeSafeIv = Utils.findRequiredViewAsType(source, R.id.three_safe_iv, "field 'mThreeSafeIv'", ImageView.class);
        target.mAccountExplainTv = Utils.findRequiredViewAsType(source, R.id.account_explain_tv, "field 'mAccountExplainTv'", TextView.class);
        target.mAccountLogoutTv = Utils.findRequiredViewAsType(source, R.id.account_logout_tv, "field 'mAccountLogoutTv'", TextView.class);
        target.mAccountResetTv = Utils.findRequiredViewAsType(source, R.id.account_reset_tv, "field 'mAccountResetTv'", TextView.class);
        target.mIconMove = Utils.findRequiredViewAsType(source, R.id.icon_move, "field 'mIconMove'", LinearLayout.class);
        target.mFirstIcon = Utils.findRequiredViewAsType(source, R.id.first_icon, "field 'mFirstIcon'", CircleImageView.class);
        target.mSecondIcon = Utils.findRequiredViewAsType(source, R.id.second_icon, "field 'mSecondIcon'", CircleImageView.class);
        target.mThreeIcon = Utils.findRequiredViewAsType(source, R.id.three_icon, "field 'mThreeIcon'", CircleImageView.class);
        target.mFourIcon = Utils.findRequiredViewAsType(source, R.id.four_icon, "field 'mFourIcon'", CircleImageView.class);
        target.mFiveIcon = Utils.findRequiredViewAsType(source, R.id.five_icon, "field 'mFiveIcon'", CircleImageView.class);
        target.mIconSelect = Utils.findRequiredViewAsType(source, R.id.icon_select, "field 'mIconSelect'", LinearLayout.class);
        target.mIconSure = Utils.findRequiredViewAsType(source, R.id.icon_sure, "field 'mIconSure'", CircleImageView.class);
        target.mSixIcon = Utils.findRequiredViewAsType(source, R.id.six_icon, "field 'mSixIcon'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and clears the field first, so a second unbind throws instead
        // of touching the fragment again.
        AccountManagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field so the fragment keeps no references into the destroyed view tree.
        target.mAccountNameTv = null;
        target.mAccountQqIv = null;
        target.mFirstSafeIv = null;
        target.mSecondSafeIv = null;
        target.mThreeSafeIv = null;
        target.mAccountExplainTv = null;
        target.mAccountLogoutTv = null;
        target.mAccountResetTv = null;
        target.mIconMove = null;
        target.mFirstIcon = null;
        target.mSecondIcon = null;
        target.mThreeIcon = null;
        target.mFourIcon = null;
        target.mFiveIcon = null;
        target.mIconSelect = null;
        target.mIconSure = null;
        target.mSixIcon = null;
    }
}
