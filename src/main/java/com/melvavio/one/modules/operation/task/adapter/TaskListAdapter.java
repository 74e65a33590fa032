/*
 * Shows a list of tasks as RecyclerView rows and forwards action-button taps to an optional
 * listener. setTasks stores the caller's list itself (no copy) and redraws every row. removeTask
 * later removes entries from that same list. onCreateViewHolder delegates to inflateViewHolder,
 * and onBindViewHolder delegates to bindTask. bindTask styles the header and button by task
 * status, shows or hides the remaining count, and loads the reward icon with Glide. Each bound
 * button captures its row position for the click callback.
 */
package com.melvavio.one.modules.operation.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.modules.operation.task.bean.TasksBean;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<TasksBean.Task> tasks;
    private OnTaskClickListener listener;

    public TaskListAdapter(Context context){
        this.context = context;
    }

    public void setTasks(List<TasksBean.Task> tasks){
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    /**
     * Reports the same number as getItemCount, including 0 when no list has been set yet.
     */
    public int getTaskCount(){
        return this.tasks == null ? 0 : tasks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a TaskViewHolder from
        // inflateViewHolder.
        TaskViewHolder viewHolder = (TaskViewHolder)holder;
        bindTask(viewHolder,position);
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    public TaskViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View container = LayoutInflater.from(context).inflate(R.layout.task_rv_item_layout,parent,false);
        return new TaskViewHolder(container);
    }

    public void bindTask(TaskViewHolder holder, final int position){
        TasksBean.Task task = tasks.get(position);
        // A status other than 0 or 1 changes neither the header nor the button. A recycled row
        // then keeps the styling of whichever task it last showed.
        switch (task.getStatus()){
            case 0:
                //去完成
                holder.headerImage.setBackgroundResource(R.drawable.task_nofinish_header);
                holder.actionButton.setBackgroundResource(R.drawable.task_gobutton);
                holder.actionButton.setText("去完成");
                holder.actionButton.setTextColor(Color.WHITE);
                break;
            case 1:
                //领取奖励
                holder.headerImage.setBackgroundResource(R.drawable.task_finished_header);
                holder.actionButton.setBackgroundResource(R.drawable.red_bg);//红色的背景
                holder.actionButton.setText("领取奖励");
                holder.actionButton.setTextColor(Color.parseColor("#ffdb0f"));
                break;
        }
        holder.descText.setText(task.getDesc());
        // Rows are recycled, so VISIBLE has to be set again here after an earlier GONE. For
        // example, remains 3 shows "还差3个", and remains 0 hides the view.
        switch (task.getRemains()){
            case 0:
                holder.remainsText.setVisibility(View.GONE);//隐藏这个还差的数量
                break;
            default:
                holder.remainsText.setVisibility(View.VISIBLE);
                holder.remainsText.setText("还差" + task.getRemains() + "个");//显示
                break;
        }
        TasksBean.Task.Reward reward=task.getReward();
        // The reward must be non-null. An amount of 5 is shown as "x5".
        holder.rewardCountText.setText("x"+reward.getAmount());
        Glide.with(context).load(reward.getPic()).into(holder.rewardIcon);
        //设置按钮的监听

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onTaskClick(v,position);
                }
            }
        });
    }

    public void setOnTaskClickListener(OnTaskClickListener listener){
        this.listener = listener;
    }

    /**
     * A position past the end is ignored. Notifying the rest of the range rebinds the later rows
     * so their captured click positions move down. For example, removing index 1 from 5 tasks
     * leaves 4 and rebinds positions 1 to 3.
     */
    public void removeTask(int position){
        if(position <= tasks.size() - 1){
            tasks.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position,tasks.size() - position);
        }
    }

    /**
     * Receives the tapped button and the adapter position captured when that row was bound.
     */
    public interface OnTaskClickListener{
        void onTaskClick(View view, int position);
    }

    /**
     * Looks up the row's views once so that binding only sets their contents.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder{

        ImageView headerImage;
        TextView descText;
        TextView remainsText;
        TextView rewardCountText;
        ImageView rewardIcon;
        TextView actionButton;

        public TaskViewHolder(View view) {
            super(view);
            headerImage = (ImageView) view.findViewById(R.id.task_item_header);
            descText = (TextView) view.findViewById(R.id.task_desc);
            remainsText = (TextView) view.findViewById(R.id.toy_size);
            rewardCountText = (TextView) view.findViewById(R.id.reward_count);
            rewardIcon = (ImageView) view.findViewById(R.id.reward_type);
            actionButton = (TextView) view.findViewById(R.id.go_dotask);
        }
    }
}
