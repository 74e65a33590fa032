/*
 * Builds one of two confirmation popups, chosen by a type code: a logout prompt or an upgrade
 * prompt. The same code drives three steps in order: picking the layout, finding and wiring that
 * layout's buttons, and sizing the window, so views are looked up only after their layout exists.
 * Every button reports to the one OptionListener given at construction. No button closes the popup
 * itself, so closing is left to that listener.
 */
package com.melvavio.one.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.base.view.BaseDialog;

public class LogoutUpgradeDialog extends BaseDialog {

    /**
     * Type codes for the constructor. Any other value gets no layout, no button wiring and no
     * size, though alpha and dimming are still applied.
     */
    public static final int LOGOUT_TYPE = 1001;
    public static final int UPGRADE_TYPE = 1002;

    /**
     * Called without a null check on every click, so the constructor needs a non-null listener.
     */
    private OptionListener listener;
    private LogoutUpgradeDialog self;
    private Context context;

    public LogoutUpgradeDialog(Context context, int type, OptionListener listener) {
        super(context);
        this.listener = listener;
        self = this;
        this.context = context;
        // Must precede the setContentView inside setLayout, which Android would otherwise reject.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        setLayout(type);
        //点击按钮处理事件
        bindButtons(type);

        applySize(type);
    }

    private void applySize(int type) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // For example, UPGRADE_TYPE takes the shared dialog width and upgrade_dialog_height, the
        // same pair UpgradeDialog uses.
        switch (type) {
            case LOGOUT_TYPE:
                attributes.width = (int) context.getResources().getDimension(R.dimen.customdialog_width_size);
                attributes.height = (int) context.getResources().getDimension(R.dimen.customdialog_height_size);
                break;
            case UPGRADE_TYPE:
                attributes.width = (int) context.getResources().getDimension(R.dimen.dialog_width_size);
                attributes.height = (int) context.getResources().getDimension(R.dimen.upgrade_dialog_height);
                break;
        }
        attributes.alpha = 0.9f;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
    }

    private void setLayout(int type) {
        switch (type) {
            case LOGOUT_TYPE:
                setContentView(R.layout.dialog_logout);
                break;
            case UPGRADE_TYPE:
                setContentView(R.layout.dialog_needupgrade);
                break;
        }
    }

    /**
     * Only forwards to the superclass, so cancel handling is unchanged.
     */
    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    private void bindButtons(int type) {
        switch (type) {
            case LOGOUT_TYPE:
                // The logout layout has a Button for "no" and a TextView for "sure"; if
                // dialog_logout used other view types, these casts would throw during
                // construction.
                Button cancelBtn = (Button) findViewById(R.id.logout_no_btn);
                TextView confirmBtn = (TextView) findViewById(R.id.logout_sure_btn);
                bindLogoutButtons(cancelBtn, confirmBtn);
                break;
            case UPGRADE_TYPE:
                // In the upgrade layout the types are reversed: the upgrade action is a Button and
                // cancel is a TextView.
                Button upgradeBtn = (Button) findViewById(R.id.btn_upgrade);
                TextView cancleBtn = (TextView) findViewById(R.id.btn_cancle);
                bindUpgradeButtons(upgradeBtn, cancleBtn);
                break;
        }
    }

    private void bindUpgradeButtons(Button upgradeBtn, TextView cancleBtn) {
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In both layouts the positive action maps to onConfirm and the negative one to
                // onCancel.
                LogoutUpgradeDialog.this.listener.onConfirm();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutUpgradeDialog.this.listener.onCancel();
            }
        });
    }

    private void bindLogoutButtons(Button cancel, TextView confirm) {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutUpgradeDialog.this.listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutUpgradeDialog.this.listener.onConfirm();
            }
        });
    }

    public interface OptionListener {
        void onConfirm();

        void onCancel();
    }
}
