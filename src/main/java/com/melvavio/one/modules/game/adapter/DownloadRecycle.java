/*
 * Lists download tasks, with each row showing the task's game icon, name and byte progress next to
 * a cancel button. Binding a row attaches the task to its holder and sets a new
 * GameDownloadListener on the task, tagged with that holder. Cancelling removes the task from the
 * shared DownloadManager, posts a PushTagAlias event on the default EventBus with the task URL,
 * the source tag and the delete flag, then redraws the whole list.
 */
package com.melvavio.one.modules.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.receiver.PushTagAlias;
import com.melvavio.one.widget.SpringProgressView;
import com.lzy.okserver.download.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A raw RecyclerView.Adapter, so onBindViewHolder casts the holder back to ViewHolder.
 */
public class DownloadRecycle extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list, used as given: the item count and each row's data come from it.
     */
    private List<com.lzy.okserver.download.DownloadInfo> tasks;
    private final DownloadManager downloadManager;
    /**
     * deleteAllowed and sourceTag are not used for drawing; they go to each row's listener and to
     * the cancel event.
     */
    private boolean deleteAllowed;
    private String sourceTag;

    public DownloadRecycle(Context context, List<com.lzy.okserver.download.DownloadInfo> tasks, boolean deleteAllowed, String sourceTag) {
        this.context = context;
        this.tasks = tasks;
        downloadManager = DownloadManager.getInstance();
        this.deleteAllowed = deleteAllowed;
        this.sourceTag = sourceTag;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_game, parent, false);
        return new ViewHolder(inflate);
    }

    public void bindHolder(ViewHolder holder, int position) {
        com.lzy.okserver.download.DownloadInfo task = tasks.get(position);
        holder.bindTask(task);

        GameBean gameBean = (GameBean) task.getData();
        if (gameBean != null) {
            String url = gameBean.getPicture();
            // With no picture set, the URL is pics url plus def, so url "img/" and def "a.png"
            // give "img/a.png"; with no pics at all the result is an empty string.
            if (url == null) {
                url = (gameBean.getPics() != null ? gameBean.getPics().getUrl() : "") + (gameBean.getPics() != null ? gameBean.getPics().getDef() : "");
            }
            // error() shows the launcher icon when the image load fails.
            Glide.with(context).load(url).error(R.mipmap.ic_launcher).into(holder.iconView);
            holder.nameView.setText(gameBean.getName());
        } else {
            // A task without game data shows its file name instead.
            holder.nameView.setText(task.getFileName());
        }

        // The holder is its own click listener, and onClick checks the view id.
        holder.deleteButton.setOnClickListener(holder);

        //设置下载状态的监听
        com.lzy.okserver.listener.DownloadListener downloadListener = new GameDownloadListener(context, this, deleteAllowed, sourceTag);
        downloadListener.setUserTag(holder);
        task.setListener(downloadListener);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView iconView;
        private TextView nameView, totalSizeView;
        private TextView progressSizeView;
        private SpringProgressView progressBar;
        private TextView deleteButton;
        /**
         * The task this row shows, set by bindTask and read by refreshProgress and onClick.
         */
        private com.lzy.okserver.download.DownloadInfo task;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView= (ImageView) itemView.findViewById(R.id.center_game_icon);
            nameView = (TextView) itemView.findViewById(R.id.center_game_name);
            progressSizeView = (TextView) itemView.findViewById(R.id.center_progress_size);
            totalSizeView = (TextView) itemView.findViewById(R.id.center_all_size);
            progressBar = (SpringProgressView) itemView.findViewById(R.id.progressBar);
            deleteButton = (TextView) itemView.findViewById(R.id.center_deleter);
        }

        //绑定task
        public void bindTask(com.lzy.okserver.download.DownloadInfo task) {
            this.task = task;
            // Draws progress right away, so a reused row does not keep the previous task's
            // numbers.
            refreshProgress();
        }

        //刷新ViewHolder中的进度
        public void refreshProgress() {
            // Sizes are formatted for display with the platform Formatter, while the progress bar
            // gets raw byte counts for its maximum and current values.
            String currentValue = Formatter.formatFileSize(DownloadRecycle.this.context, task.getDownloadLength());
            String maxValue = Formatter.formatFileSize(DownloadRecycle.this.context, task.getTotalLength());
            progressSizeView.setText(currentValue);
            totalSizeView.setText(maxValue);
            progressBar.setMaxCount(task.getTotalLength());
            progressBar.setCurrentCount(task.getDownloadLength());
        }

        @Override
        public void onClick(View v) {
            // A one-element list holding the task URL, the form the PushTagAlias event takes.
            List<String> gameIds = new ArrayList<>();
            if (v.getId() == deleteButton.getId()) {
                MobclickAgent.onEvent(context, "ClickGameDownloadCancelId");
                // The task is removed by URL, the same key the event carries.
                downloadManager.removeTask(task.getUrl());
                gameIds.add(task.getUrl());
                EventBus.getDefault().post(new PushTagAlias(true, task.getUrl(), gameIds, sourceTag, deleteAllowed));
                // Redraws every row, since this click does not know the removed task's list
                // position.
                DownloadRecycle.this.notifyDataSetChanged();
            }
        }
    }
}
