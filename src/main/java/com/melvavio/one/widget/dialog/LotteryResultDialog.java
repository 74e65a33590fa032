/*
 * Shows the outcome of a lottery draw from an AwardBean, choosing the layout, background and views
 * by award type. A no-prize result shows the item's name and picture. A win shows the prize in
 * highlighted text, its quantity, and two links: one opens address selection and one opens the
 * personal page, and each closes the popup after starting its activity. The award type is read
 * twice, first for the layout and then for binding, and binding relies on the layout chosen for
 * the same type. OTHER_TYPE gets neither a layout nor bound views.
 */
package com.melvavio.one.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.base.view.BaseDialog;
import com.melvavio.one.modules.operation.lottery.bean.AwardBean;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.modules.personal.account.view.SelectAdressActivity;

public class LotteryResultDialog extends BaseDialog {

    /**
     * Compared with AwardBean.getAwardType(); a value outside these three matches no case and,
     * like OTHER_TYPE, gets no layout or views.
     */
    public static final int NOT_PRIZE_TYPE = 0;
    public static final int WIN_TYPE = 1;
    public static final int OTHER_TYPE = 2;

    private Context context;

    private TextView nameView;
    private ImageView imageView;

    /**
     * Must be non-null, because the constructor reads its type at once and the click handlers read
     * its name and picture later.
     */
    private AwardBean award;

    public LotteryResultDialog(@NonNull Context context, AwardBean awardBean) {
        super(context, 0);
        this.award = awardBean;
        this.context = context;
        // Has to run before any setContentView in setupLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupLayout(award.getAwardType());
        bindViews(award.getAwardType());
    }

    private void setupLayout(int awardType) {
        switch (awardType) {
            // The no-prize case sets the background and layout but keeps the default window size,
            // unlike the win case.
            case NOT_PRIZE_TYPE:
                getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
                setContentView(R.layout.lottery_not_prize);
                break;
            case WIN_TYPE:
                getWindow().setBackgroundDrawableResource(R.drawable.lottery_goods_bg);
                setContentView(R.layout.lottery_win_prize);
                // The resource sizes are in pixels and are truncated to whole pixels.
                setSize((int) context.getResources().getDimension(R.dimen.lottery_win_dialog_width),
                        (int) context.getResources().getDimension(R.dimen.lottery_win_dialog_height));
            // WIN_TYPE has no break and continues into this case, so anything added here would
            // also run for wins.
            case OTHER_TYPE:
                break;
        }
    }

    /**
     * Centres the window and sets dimming, but leaves alpha unchanged, unlike the other popups
     * here.
     */
    public void setSize(int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = width;
        attributes.height = height;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
    }

    private void bindViews(int awardType) {
        switch (awardType) {
            case NOT_PRIZE_TYPE:
                nameView = (TextView) findViewById(R.id.not_prize_name);
                imageView = (ImageView) findViewById(R.id.not_prize_image);
                bindNotPrize();
                break;
            case WIN_TYPE:

                // This local shadows the imageView field, so the field stays null in the win case.
                ImageView imageView = (ImageView) findViewById(R.id.lottery_win_image);
                TextView goodsName = (TextView) findViewById(R.id.dialog_goods_name);
                TextView selectAddress = (TextView) findViewById(R.id.entery_select_address);
                TextView alreadyPrize = (TextView) findViewById(R.id.already_prize);
                TextView amount = (TextView) findViewById(R.id.amount);
                // The text is 11 characters long, so the colour span runs from index 5 to 11-3 =
                // 8. That colours only 奖品柜 and leaves the brackets plain.
                SpannableString alreadyPrizeText = new SpannableString("也可以在【奖品柜】查看");
                int alreadyPrizeColor = context.getResources().getColor(R.color.already_prize_text);
                alreadyPrizeText.setSpan(new ForegroundColorSpan(alreadyPrizeColor), 5, alreadyPrizeText.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                alreadyPrize.setText(alreadyPrizeText);

                selectAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the address screen from the popup's context with the prize name
                        // and picture as extras, then closes the popup.
                        Intent intent = new Intent(context, SelectAdressActivity.class);
                        intent.putExtra("toy_name",award.getName());
                        intent.putExtra("toy_url",award.getPic());
                        context.startActivity(intent);
                        LotteryResultDialog.this.dismiss();
                    }
                });
                alreadyPrize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MeActivity.class);
                        intent.putExtra("code", 1);
                        context.startActivity(intent);
                        LotteryResultDialog.this.dismiss();
                    }
                });

                // The spans start at index 4, so they cover the space after the prefix and the
                // whole name. For a 3-character name the string is 8 long, giving a span from 4 to
                // 8.
                SpannableString spannableString = new SpannableString("你获得了 " + award.getName());
                int color = context.getResources().getColor(R.color.lottery_result_name);
                spannableString.setSpan(new ForegroundColorSpan(color), 4,
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The single-argument AbsoluteSizeSpan is in pixels, not dp, so the name's
                // apparent size varies with screen density.
                spannableString.setSpan(new AbsoluteSizeSpan(30), 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsName.setText(spannableString);
                // For example, an amount of 3 displays as "3份".
                amount.setText(award.getAmount()+ "份");

                // Skips loading the picture when the win layout has no view with that id.
                if (imageView != null) {
                    Glide.with(this.context).load(award.getPic()).into(imageView);
                }
                break;
            case OTHER_TYPE:
                break;
        }
    }

    /**
     * Runs only for NOT_PRIZE_TYPE, after both views were found; Glide loads the picture into
     * imageView asynchronously.
     */
    private void bindNotPrize(){
        nameView.setText(award.getName());
        Glide.with(context).load(award.getPic()).into(imageView);
    }
}
