/*
 * Builds a centered, semi-transparent activation dialog offering two ways forward: completing
 * account info or logging in with another account. The constructor configures the window before
 * setContentView and only then wires views from that layout, so the order of its calls matters.
 * Each choice starts its activity from the stored context and then dismisses the dialog, while the
 * close icon only dismisses.
 */
package com.melvavio.one.modules.scan.view.tcode.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.base.view.BaseDialog;
import com.melvavio.one.modules.personal.account.view.LoginOtherAccountActivity;
import com.melvavio.one.modules.personal.login.ComplateAccountInfoActivity;

public class ActivateCompleteDialog extends BaseDialog {

    /**
     * Kept for the color lookup, the size conversion and starting activities from the click
     * handlers.
     */
    private Context context;

    public ActivateCompleteDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must come before setContentView, which is why the layout is set
        // only after the window is configured.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupWindow();
        setContentView(R.layout.dialog_activate_complate);
        // setupViews uses findViewById, which finds the views only after setContentView has
        // inflated the layout.
        setupViews();
    }

    private void setupViews() {

        ImageView cancel = (ImageView) findViewById(R.id.task_dialog_cancle);
        TextView complete = (TextView) findViewById(R.id.activate_complate);
        TextView desc = (TextView) findViewById(R.id.activate_desc);

        // Characters 6 to 11 of this sentence, the phrase about logging in with another account,
        // get the styling below; the end index 12 is exclusive.
        SpannableString spannableString = new SpannableString("你还可以使用其他账号登录，然后激活");
        int activateDes = this.context.getResources().getColor(R.color.activate_desc);
        spannableString.setSpan(new ForegroundColorSpan(activateDes), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with one argument takes pixels, so this size does not scale with screen
        // density.
        spannableString.setSpan(new AbsoluteSizeSpan(26), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole sentence is the click target set below, not only the styled span.
        desc.setText(spannableString);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //激活完善
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, so this relies on the dialog being created with an
                    // activity context.
                    context.startActivity(new Intent(context, ComplateAccountInfoActivity.class));
                }
                dismiss();
            }
        });
        //点击切换其他用户
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    context.startActivity(new Intent(context, LoginOtherAccountActivity.class));
                }
                dismiss();
            }
        });
    }

    /**
     * The window size comes from DensityUtils.dpToPx of 543 by 326. Alpha 0.9 makes the dialog
     * slightly see-through, and dimAmount 0.5 darkens the screen behind it halfway.
     */
    private void setupWindow() {
        Window window = getWindow();
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = DensityUtils.dpToPx(context,543f);
        params.height = DensityUtils.dpToPx(context,326f);
        params.alpha = 0.9f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }
}
