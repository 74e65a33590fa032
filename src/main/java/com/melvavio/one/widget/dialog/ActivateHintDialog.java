/*
 * Shows a fixed-size hint popup for a scan result, whose buy button can open that result's
 * purchase page. The scan-result constructor inflates the layout, wires both buttons and then
 * sizes the window. The buy handler reads the stored scan result only when tapped, so that result
 * must be set by then. Either button closes the popup.
 */
package com.melvavio.one.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.base.view.BaseDialog;
import com.melvavio.one.modules.scan.bean.ScanResultDataBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 扫描结果的激活提示弹框
 */
public class ActivateHintDialog extends BaseDialog {

    private TextView cancelButton;
    private TextView buyButton;

    private Context context;
    /**
     * Read only when the buy button is tapped; of the constructors shown, only the scan-result one
     * sets it.
     */
    private ScanResultDataBean scanResult;

    public ActivateHintDialog(@NonNull Context context, ScanResultDataBean scanResult) {
        super(context);
        this.scanResult = scanResult;
        configureWindow(context);
    }

    private void configureWindow(Context context) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activate_hint);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_hint);
        this.context = context;
        // Lookups by id depend on the content view set above; called earlier they would find
        // nothing.
        bindButtons();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        // getDimension yields pixels as a float and the cast drops the fraction, e.g. 300.6
        // becomes 300.
        attributes.width = (int) context.getResources().getDimension(R.dimen.dialog_width_size);
        attributes.height = (int) context.getResources().getDimension(R.dimen.dialog_hint);

        // Alpha makes the whole popup 85% opaque, and dimAmount sets how strongly the screen
        // behind it is darkened.
        attributes.alpha = 0.85f;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
    }

    private void bindButtons() {

        cancelButton = (TextView) findViewById(R.id.dialog_cancle);
        buyButton = (TextView) findViewById(R.id.dialog_go_to_buy);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivateHintDialog.this.dismiss();
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null or empty URL skips both the analytics event and opening the page, but the
                // popup still closes below.
                if (!TextUtils.isEmpty(scanResult.getPurchaseUrl())) {
                    // Umeng records a custom event under this id for each buy tap that has a URL.
                    MobclickAgent.onEvent(context,"CodeTToyBuyId");
                    SystemUtils.getInstance().openUrl(view.getContext(), scanResult.getPurchaseUrl());
                }
                ActivateHintDialog.this.dismiss();
            }
        });
    }

    public ActivateHintDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ActivateHintDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
