/*
 * Shows an upgrade prompt with one button that reports taps, along with the dialog itself, to an
 * optional listener. Another optional listener can be told when the popup is shown and dismissed.
 * The constructor inflates the layout and binds the button before sizing the window at 90% opacity
 * with dimming, and a tap outside does not close it. The button never dismisses the popup, so the
 * click handler decides whether it closes.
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
import com.melvavio.one.modules.home.view.HomeActivity;

public class UpgradeDialog extends BaseDialog {

    private TextView upgradeButton;
    private UpgradeClickListener clickListener;
    private OpenListener openListener;
    private TextSubmitListener submitListener;
    private ShowDismissListener showListener;


    /**
     * Lets the click handler pass this dialog instead of the anonymous listener.
     */
    private UpgradeDialog self;
    private Context context;

    public UpgradeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        self = this;
        this.context = context;
        setCanceledOnTouchOutside(false);
        bindButtons();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        attributes.width = (int) context.getResources().getDimension(R.dimen.dialog_width_size);
        // Uses the same height dimension as the upgrade variant of LogoutUpgradeDialog.
        attributes.height = (int) context.getResources().getDimension(R.dimen.upgrade_dialog_height);

        attributes.alpha = 0.9f;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
    }

    private void bindButtons() {
        upgradeButton = (TextView) findViewById(R.id.btn_upgrade);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onUpgradeClick(self);
                }
            }
        });
    }

    @Override
    public void show() {
        // onShow fires only after super.show(), so the listener sees a window that is already
        // showing.
        super.show();
        if (showListener != null) {
            showListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // Dialog.cancel() also goes through dismiss(), so a back-key cancel reaches onDismiss as
        // well.
        super.dismiss();
        if (showListener != null) {
            showListener.onDismiss();
        }
    }

    public void setClickListener(UpgradeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    public void attachSubmitListener(HomeActivity activity, TextSubmitListener submitListener) {
        this.submitListener = submitListener;
    }


    /**
     * Replaces any earlier listener; passing null stops notifications, since both callers check
     * for null.
     */
    public void setShowListener(ShowDismissListener listener) {
        this.showListener = listener;
    }

    /**
     * Receives the dialog so the handler can dismiss it or keep it open.
     */
    public interface UpgradeClickListener {
        void onUpgradeClick(UpgradeDialog dialog);
    }

    public interface ShowDismissListener {
        void onShow();

        void onDismiss();
    }

    public interface OpenListener {
        void onOpen(UpgradeDialog dialog);
    }

    public interface TextSubmitListener {
        void onSubmit(UpgradeDialog dialog, String text);
    }
}
