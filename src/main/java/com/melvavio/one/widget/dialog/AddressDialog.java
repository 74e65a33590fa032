/*
 * Shows a popup telling the user that a shipping address is needed, with a close icon and a buy
 * button that each pass the tap to an optional listener. Construction inflates the layout, binds
 * both clicks, then fixes the size, transparency and dimming. Callers attach listeners afterwards
 * through the setters, and a click uses whichever listener is set at that moment. Both buttons
 * close the popup before any callback runs.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.base.view.BaseDialog;

/**
 * 显示需要收货地址的信息提示
 */
public class AddressDialog extends BaseDialog {

    private ImageView cancelButton;
    private TextView buyButton;
    /**
     * Null until setBuyListener is called; a buy tap with no listener only closes the popup.
     */
    BuyListener buyListener;
    CancelListener cancelListener;

    private Context context;

    public AddressDialog(@NonNull Context context) {
        super(context);
        configureWindow(context);
    }

    private void configureWindow(Context context) {
        // Has to precede setContentView, or Android refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_address);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_address_bg);
        this.context = context;

        // Runs after setContentView so the ids resolve against dialog_address.
        bindButtons();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        attributes.width = (int) context.getResources().getDimension(R.dimen.dialog_address_width);
        // Width has its own dimension while height reuses the hint popup's value.
        attributes.height = (int) context.getResources().getDimension(R.dimen.dialog_hint);

        attributes.alpha = 0.85f;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
    }

    private void bindButtons() {
        cancelButton = (ImageView) findViewById(R.id.dialog_cancle);
        buyButton = (TextView) findViewById(R.id.dialog_go_to_buy);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the popup is already closing when the listener
                // receives the tapped view.
                AddressDialog.this.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel(view);
                }
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressDialog.this.dismiss();
                if (buyListener != null)
                    buyListener.onBuy(view);
            }
        });
    }

    public AddressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected AddressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setBuyListener(BuyListener listener) {
        buyListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    /**
     * Gets the tapped buy view after the popup has been dismissed.
     */
    public interface BuyListener {
        void onBuy(View view);
    }

    public interface CancelListener {
        void onCancel(View view);
    }
}
