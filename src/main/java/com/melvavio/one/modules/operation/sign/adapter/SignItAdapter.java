/*
 * Renders six daily sign-in reward cells. setData supplies the rewards, the count of signed days
 * and whether a sign-in just happened. Binding masks and stamps the signed days, animates the
 * stamp on the current day and, when signed is set, plays two sounds. bindDayIcon then picks the
 * day badge and bindRewards fills the reward picture and texts.
 */
package com.melvavio.one.modules.operation.sign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.lib.media.AudioPlayer;
import com.melvavio.one.lib.thread.ThreadManager;
import com.melvavio.one.modules.operation.sign.anim.SignAnimator;
import com.melvavio.one.modules.operation.sign.bean.Reward;
import com.melvavio.one.modules.operation.sign.bean.RewardItem;

import java.util.List;

public class SignItAdapter extends RecyclerView.Adapter<SignItAdapter.DayViewHolder> {


    private List<Reward> rewards = null;
    private Context context = null;
    /**
     * Number of signed days, 1-based: 0 means none are signed, and 3 means positions 0 to 2 are
     * signed.
     */
    private int todayIndex = 0;
    /**
     * Gates only the sounds; the mask, stamp and animation follow todayIndex alone.
     */
    private boolean signed;
    private final LayoutInflater inflater;
    //声音
    private AudioPlayer soundPlayer;


    public SignItAdapter(Context context, List<Reward> rewards, AudioPlayer player) {
        this.context = context;
        this.rewards = rewards;
        inflater = LayoutInflater.from(context);
        this.soundPlayer = player;


    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DayViewHolder(inflater.inflate(R.layout.item_monday_to_saturday, parent, false));

    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        //已签到的状态
        if (position + 1 <= todayIndex) {
            // With todayIndex 3, positions 0, 1 and 2 take this branch, since position + 1 is 1, 2
            // and 3.
            holder.rootView.setVisibility(View.VISIBLE);
            // 将item背景设置为半透明
            holder.rootView.getBackground().setAlpha(127);
            //将印章显示出来
            holder.signedIcon.setVisibility(View.VISIBLE);
            // Only the cell whose day equals todayIndex animates, and only for days 1 to 6. With
            // todayIndex 3 that is position 2; a todayIndex of 7 or more animates no cell.
            if (todayIndex == (position + 1) && todayIndex <= 6) {
                // 印章的属性动画
                SignAnimator.playScaleAnimation(holder.signedIcon);
                // Sound needs signed true and a player. Rebinding this cell, as on scroll or
                // another notifyDataSetChanged, replays the animation and, while signed stays
                // true, the sounds.
                if (signed && soundPlayer != null) {
                    //需要播放的声音
                    soundPlayer.playRaw(context, R.raw.seal_sound_effects, false);
                    // The coins sound starts 800 ms after the stamp sound.
                    ThreadManager.schedule(800L, new Runnable() {
                        @Override
                        public void run() {
                            soundPlayer.playRaw(context, R.raw.coins, false);
                        }
                    });
                }
            }
        } else {
            // A holder that showed a signed day loses its mask and stamp.
            holder.rootView.setVisibility(View.GONE);
            holder.signedIcon.setVisibility(View.GONE);
        }
        bindDayIcon(holder, position);
    }

    @Override
    public int getItemCount() {
        // Any non-null list yields exactly six cells, so the list must hold at least six rewards
        // or rewards.get in bindRewards fails.
        return rewards == null ? 0 : 6;
    }

    class DayViewHolder extends RecyclerView.ViewHolder {

        private final ImageView dayImage;
        private final TextView colorStoneText;
        private final TextView coinsText;
        private final ImageView signedIcon;
        private final ImageView rootView;
        private final LinearLayout moreResource;
        private final TextView oneResourceText;
        private final ImageView dayIcon;

        public DayViewHolder(View itemView) {
            super(itemView);

            dayImage = (ImageView) itemView.findViewById(R.id.sign_day_image);
            colorStoneText = (TextView) itemView.findViewById(R.id.sign_color_stone);
            coinsText = (TextView) itemView.findViewById(R.id.sign_item_coins);

            signedIcon = (ImageView) itemView.findViewById(R.id.signed_icon);
            rootView = (ImageView) itemView.findViewById(R.id.item_root_view);

            moreResource = (LinearLayout) itemView.findViewById(R.id.more_resource);
            oneResourceText = (TextView) itemView.findViewById(R.id.one_resource);
            dayIcon = (ImageView) itemView.findViewById(R.id.days);
        }
    }

    /**
     * days becomes todayIndex and signed gates the sounds. Every row is rebound, which reruns the
     * stamp animation on the current day.
     */
    public void setData(List<Reward> rewards, int days, boolean signed) {
        this.rewards = rewards;
        this.todayIndex = days;
        this.signed = signed;
        notifyDataSetChanged();

    }

    /**
     * 为每天的签到奖励设置图像
     */
    private void bindDayIcon(DayViewHolder holder, int position) {

        // Positions 0 to 5 map to the one_day through six_day badges and to the reward of the same
        // index. Any other position sets nothing.
        switch (position) {
            case 0:
                holder.dayIcon.setImageResource(R.drawable.one_day);
                bindRewards(holder, 0);
                break;
            case 1:
                holder.dayIcon.setImageResource(R.drawable.two_day);
                bindRewards(holder, 1);
                break;
            case 2:
                holder.dayIcon.setImageResource(R.drawable.three_day);
                bindRewards(holder, 2);
                break;
            case 3:
                holder.dayIcon.setImageResource(R.drawable.fore_day);
                bindRewards(holder, 3);
                break;
            case 4:
                holder.dayIcon.setImageResource(R.drawable.five_day);
                bindRewards(holder, 4);
                break;
            case 5:
                holder.dayIcon.setImageResource(R.drawable.six_day);
                bindRewards(holder, 5);
                break;
        }
    }

    /**
     * 填写签到的奖励信息
     */
    private void bindRewards(DayViewHolder holder, int position) {

        Reward reward = rewards.get(position);
        List<RewardItem> items = reward.getItems();

        // An empty item list sets nothing, leaving whatever a recycled holder showed before.
        for (int i = 0; i < items.size(); i++) {

            RewardItem item = items.get(i);
            //当发现存在多种奖励显示多种资源信息
            if (reward.getItems().size() > 1) {
                // With several items, each writes its own field. Type 2 goes to colorStoneText
                // with a leading space. Types 3 and 4 share coinsText, so a later one overwrites
                // an earlier one. Other types write nothing. Items [type 2 Stone 5, type 3 Coin
                // 100] give " Stone x5" and "Coin x100".
                holder.moreResource.setVisibility(View.VISIBLE);
                holder.oneResourceText.setVisibility(View.GONE);
                if (item.getRewardType() == 2) {
                    holder.colorStoneText.setText(" " + item.getName() + " x" + item.getAmount());
                } else if (item.getRewardType() == 3) {
                    holder.coinsText.setText(item.getName() + " x" + item.getAmount());
                } else if (item.getRewardType() == 4) {
                    holder.coinsText.setText(item.getName() + " x" + item.getAmount());
                }
                // The picture comes from the Reward, not the item, so each item reloads the same
                // image.
                Glide.with(context).load(reward.getPic()).into(holder.dayImage);
            } else {
                //只有一种奖励时显示单个资源信息
                holder.moreResource.setVisibility(View.GONE);
                // A single item's text is name x amount for every type; Coin with 100 reads "Coin
                // x100".
                holder.oneResourceText.setVisibility(View.VISIBLE);
                Glide.with(context).load(reward.getPic()).into(holder.dayImage);
                holder.oneResourceText.setText(item.getName() + " x" + item.getAmount());

                if (item.getRewardType() == 2) {
                    holder.oneResourceText.setText(item.getName() + " x" + item.getAmount());
                } else if (item.getRewardType() == 3) {
                    holder.oneResourceText.setText(item.getName() + " x" + item.getAmount());
                } else if (item.getRewardType() == 4) {
                    holder.oneResourceText.setText(item.getName() + " x" + item.getAmount());
                }
            }

        }
    }

}
