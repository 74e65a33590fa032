/*
 * Shows a centered, slightly transparent dialog of fixed size, with a single image button that
 * reports taps to a CancelClickListener. The constructor configures the window, inflates the
 * layout and then wires the button, in that order.
 */
package com.melvavio.one.modules.personal.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.base.view.BaseDialog;

/**
 * 切换其他账号的提示窗，带取消按钮
 */

public class SwitchAccountTipDialog extends BaseDialog {

    /**
     * Kept so setupWindow can convert the dp sizes to pixels.
     */
    private Context context;

    private CancelClickListener cancelListener;

    public SwitchAccountTipDialog(@NonNull Context context, CancelClickListener listener) {
        super(context);
        this.context = context;
        this.cancelListener = listener;

        // The title feature has to be requested before setContentView, which is why it comes first
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupWindow();
        setContentView(R.layout.dialog_switchotheraccounttip);
        bindCancelButton();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The fixed 534 x 398 dp size is converted to pixels.
        params.width = DensityUtils.dpToPx(context, 534.0F);
        params.height = DensityUtils.dpToPx(context, 398.0F);
        // 0.9 makes the dialog itself slightly see-through, while 0.5 dims the screen behind it by
        // half.
        params.alpha = 0.9f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    private void bindCancelButton() {
        ImageView cancelBtn = (ImageView) findViewById(R.id.task_dialog_cancle);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the tap then does nothing, and this handler never
                // closes the dialog itself.
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            }
        });
    }

    /**
     * 取消回调
     */
    public interface CancelClickListener {
        void onCancelClick();
    }
}
