/*
 * Shows a popup with an optional message and one surprise button, whose tap is forwarded to a
 * listener together with the dialog itself. The constructor inflates and binds the views, then
 * sets a fixed size, 90% opacity and dimming. A tap outside the popup does not close it, and the
 * button does not close it either. The listener receives the dialog, so it can dismiss or update
 * it.
 */
package com.melvavio.one.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.base.view.BaseDialog;

public class SurpriseDialog extends BaseDialog {


    private TextView expView;
    private TextView surpriseButton;


    private SurpriseClickListener clickListener;
    private OpenListener openListener;
    private Context context;

    /**
     * Lets the anonymous click handler pass this dialog rather than itself to the listener.
     */
    private SurpriseDialog self;
    private String text;
    private ShowDismissListener showListener;

    public SurpriseDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_surprise);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        self = this;
        this.context = context;
        this.text = text;
        // Set before the window is shown, so a tap beside the popup never closes it.
        setCanceledOnTouchOutside(false);
        bindViews();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        attributes.width = (int) context.getResources().getDimension(R.dimen.dialog_width_size);
        attributes.height = (int) context.getResources().getDimension(R.dimen.scan_dialog_height);

        attributes.alpha = 0.9f;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
    }

    private void bindViews() {
        expView = (TextView) findViewById(R.id.exp_tx);
        // Null or empty text leaves whatever text the layout defines.
        if (null != text && !"".equals(text)) {
            expView.setText(text);
        }
        surpriseButton = (TextView) findViewById(R.id.btn_surprise);
        surpriseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if (clickListener != null) {
                    clickListener.onSurpriseClick(self);
                }
            }
        });
    }

    @Override
    public void show() {
        // Notifies before the window appears here, while dismiss notifies after the window is
        // gone.
        if (showListener != null) {
            showListener.onShow();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (showListener != null) {
            showListener.onDismiss();
        }
    }

    public void setClickListener(SurpriseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    public interface SurpriseClickListener {
        void onSurpriseClick(SurpriseDialog dialog);
    }

    public interface ShowDismissListener {
        void onShow();

        void onDismiss();
    }

    public interface OpenListener {
        void onOpen(SurpriseDialog dialog);
    }
}
