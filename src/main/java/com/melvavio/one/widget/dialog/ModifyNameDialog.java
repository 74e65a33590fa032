/*
 * Lets the user enter a new name in a popup and hands the trimmed text to an optional listener on
 * confirm. The constructor inflates the layout, finds the input and two buttons, passes the input
 * to SystemUtils.focusInput, and then sizes the window. Cancel only closes the popup. Confirm
 * reports first and then closes, so the listener gets the value before dismissal.
 */
package com.melvavio.one.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.base.view.BaseDialog;

public class ModifyNameDialog extends BaseDialog {

    private Context context;

    private TextView cancelButton;
    private TextView confirmButton;
    private EditText nameInput;
    private String name;

    /**
     * Optional; while it is null, a confirm tap only closes the popup.
     */
    NameSubmitListener submitListener;

    public ModifyNameDialog(@NonNull Context context, String name) {
        super(context);
        this.name = name;
        configureWindow(context);
    }

    private void configureWindow(Context context) {
        // Must precede setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_modify_name);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_hint);
        this.context = context;
        bindButtons();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        attributes.width = (int) context.getResources().getDimension(R.dimen.dialog_width_size);
        // Width is shared with the other hint popups, and height comes from its own dimension.
        attributes.height = (int) context.getResources().getDimension(R.dimen.modify_name_dialog_height);

        attributes.alpha = 0.85f;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
    }

    private void bindButtons() {
        cancelButton = (TextView) findViewById(R.id.dialog_cancle);
        // The id dialog_go_to_buy is resolved against dialog_modify_name here, where it marks the
        // confirm button.
        confirmButton = (TextView) findViewById(R.id.dialog_go_to_buy);
        nameInput = (EditText) findViewById(R.id.modify_name);
        // Called after the lookup so focusInput receives the found input view.
        SystemUtils.focusInput(getWindow(), nameInput);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyNameDialog.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != submitListener && null != nameInput) {
                    // Leading and trailing spaces are removed, so "  Amy " is passed as "Amy". An
                    // empty or all-space entry is passed as "" and is not rejected here.
                    submitListener.onSubmit(nameInput.getText().toString().trim());
                }
                ModifyNameDialog.this.dismiss();
            }
        });
    }

    public ModifyNameDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ModifyNameDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setSubmitListener(NameSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Receives the trimmed text before the popup is dismissed.
     */
    public interface NameSubmitListener {
        void onSubmit(String name);
    }
}
