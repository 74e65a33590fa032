/*
 * Shows a centred, semi-transparent hint dialog for the lottery: a title with the count, tip texts
 * chosen by tip type, and buttons that forward taps to a caller-supplied listener. The constructor
 * stores its arguments, sets up the window, inflates the layout and only then wires the views, so
 * initViews can rely on tips, count, guest and listener being set.
 */
package com.melvavio.one.modules.operation.lottery.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.base.view.BaseDialog;
import com.melvavio.one.modules.operation.lottery.bean.TipBean;
import com.melvavio.one.widget.StrokeTextView;

import java.util.List;

public class LotteryUserHintDialog extends BaseDialog{
    private int count;
    private boolean guest;
    private OnHintClickListener listener;
    private List<TipBean.TipsBean> tips;
    /**
     * The no-title feature is requested before setContentView, as Android requires window features
     * to be set before content is added.
     */
    public LotteryUserHintDialog(@NonNull Context context, int count, List<TipBean.TipsBean> tips, boolean guest, OnHintClickListener listener) {
        super(context);
        this.count=count;
        this.guest=guest;
        this.listener=listener;
        this.tips=tips;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWindow();
        this.setContentView(R.layout.dialog_lottery_user_hint);
        initViews();
    }

    private void initViews() {
        StrokeTextView title=findViewById(R.id.dialog_title);        //title
        TextView joinOurs=findViewById(R.id.join_ours);//join
        TextView signIt =findViewById(R.id.sign_it);//sign
        LinearLayout guestShow = findViewById(R.id.guest_show);
        TextView takeTheReward = findViewById(R.id.take_the_reward);
        ImageView cancel = (ImageView) findViewById(R.id.dialog_cancle);
        TextView two = findViewById(R.id.two);//2
        TextView three = findViewById(R.id.three); //3
        TextView perfectInfo = findViewById(R.id.perfect_info);
        TextView daysSign=findViewById(R.id.days_sign);
        TextView takeRewardTxt=findViewById(R.id.take_reward_txt);

        // tips must be non-null. Types 1 and 2 both fill daysSign, 3 and 4 both fill
        // takeRewardTxt, 5 fills perfectInfo, and any other type is skipped; later tips overwrite
        // earlier ones, so a type 1 tip "a" followed by a type 2 tip "b" leaves daysSign showing
        // "b".
        for (int i = 0; i < tips.size(); i++) {
            int type = tips.get(i).getType();
            switch (type) {
                case 1:
                    daysSign.setText(tips.get(i).getDesc());
                    break;
                case 2:
                    daysSign.setText(tips.get(i).getDesc());
                    break;
                case 3:
                    takeRewardTxt.setText(tips.get(i).getDesc());
                    break;
                case 4:
                    takeRewardTxt.setText(tips.get(i).getDesc());
                    break;
                case 5:
                    perfectInfo.setText(tips.get(i).getDesc());
                    break;
                default:
                    break;
            }
        }


       // A count of 3 shows as "3个".
       title.setText(count+"个");
        // For guests the guestShow block is hidden and the following two items are renumbered to 1
        // and 2.
        if (guest){
            guestShow.setVisibility(View.GONE);
            two.setText("1、");
            three.setText("2、");
        }

        // A null listener is allowed; the three action buttons then do nothing, while cancel still
        // dismisses.
        joinOurs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onJoinClick(v);
                }
            }
        });
        signIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onSignClick(v);
                }
            }
        });
        takeTheReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onRewardClick(v);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * 设置Window相关参数
     */
    private void initWindow() {
        // Clears the window background to transparent, centres the window, fixes its size in
        // pixels from dp, and makes it 90% opaque over a half-strength dim.
        Window win = getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);  //居中位置
        // The 534 by 398 dp size is converted to pixels.
        lp.width = DensityUtils.dpToPx(getContext(),534);
        lp.height = DensityUtils.dpToPx(getContext(),398);
        lp.alpha = 0.9f;              //透明度
        lp.dimAmount=0.5f;           //Dim数量
        win.setAttributes(lp);
    }
        /**
         * Receives the tapped view for each of the three actions; the dialog stays open after
         * these taps, so dismissing it is up to the implementer.
         */
        public interface OnHintClickListener{
            void onJoinClick(View view);
            void onSignClick(View view);
            void onRewardClick(View view);
    }
}
