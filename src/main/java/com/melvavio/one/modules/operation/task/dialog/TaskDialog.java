/*
 * Displays a fixed-size centred dialog with an optional message and a close icon. The constructor
 * requests no title, sizes the window, sets the layout and then binds views, in that order. The
 * close icon only notifies the listener, so closing the dialog is up to that listener.
 */
package com.melvavio.one.modules.operation.task.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.base.view.BaseDialog;

/**
 * 功能描述：任务中心的对话框
 */
public class TaskDialog extends BaseDialog {

    private Context context;
    private TaskDialogListener listener;
    private String message;

    public TaskDialog(Context context, TaskDialogListener listener,String message) {
        super(context);
        this.context = context;
        this.listener= listener;
        this.message = message;
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        configWindow();
        setContentView(R.layout.dialog_thanks);
        bindViews();
    }

    private void bindViews() {
        ImageView cancle = (ImageView) findViewById(R.id.task_dialog_cancle);
        TextView des = (TextView) findViewById(R.id.task_dialog_partner);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)){
            des.setText(message);
        }
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here. It stays open unless the listener
                // closes it.
                if (TaskDialog.this.listener != null){
                    listener.onCancel();
                }
            }
        });
    }

    private void configWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The size is given in dp and converted to pixels for the screen density. The 0.9 alpha
        // makes the dialog slightly see-through, and 0.5 dims what lies behind it by half.
        layoutParams.width = DensityUtils.dpToPx(context, 534);
        layoutParams.height = DensityUtils.dpToPx(context, 398);
        layoutParams.alpha = 0.9f;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
    }

    public interface TaskDialogListener{
        void onCancel();
    }
}
