/*
 * Handles download events for rows of a DownloadRecycle list. A progress tick refreshes the row
 * holder kept as this listener's user tag. A finished download is removed from the manager,
 * announced, handed to the system package installer, stored as state 3 under its URL in
 * PreferenceStore and posted on EventBus. A failure drops the task so the row can be downloaded
 * again.
 */
package com.melvavio.one.modules.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.receiver.DownloadRequest;
import com.lzy.okserver.download.DownloadManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class GameDownloadListener extends com.lzy.okserver.listener.DownloadListener {
  private String eventTag = "";
  private Context context;
  private DownloadRecycle recycleAdapter;
  private final PreferenceStore prefs;
  private boolean fromHistory;

  public GameDownloadListener(Context context, DownloadRecycle recycleAdapter,boolean fromHistory,String eventTag) {
    this.context = context;
    this.recycleAdapter = recycleAdapter;
    this.prefs = PreferenceStore.getInstance(context);
    this.fromHistory = fromHistory;
    this.eventTag = eventTag;
  }

  @Override
  public void onProgress(final com.lzy.okserver.download.DownloadInfo task) {
    // With no user tag set, progress updates are simply dropped.
    if (getUserTag() != null) ((DownloadRecycle.ViewHolder) getUserTag()).refreshProgress();
  }

  @Override
  public void onFinish(com.lzy.okserver.download.DownloadInfo task) {
    //  移除下载列表中该下载任务
    DownloadManager.getInstance().removeTask(task.getUrl());
    // The task is removed before the refresh so the list no longer shows it.
    recycleAdapter.notifyDataSetChanged();
    ToastUtils.show("下载完成");
    File file = new File(task.getTargetPath());
    Intent intent = new Intent(Intent.ACTION_VIEW);
    //安装应用
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      //兼容7.0安装问题
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
      intent.setDataAndType(
          FileProvider.getUriForFile(context, "com.melvavio.one.fileprovider", file), "application/vnd.android.package-archive");
      context.startActivity(intent);
    } else {
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      context.startActivity(intent);
    }
    // GameWaterfallAdapter reads the same state 3 to label the button "安装".
    prefs.setInt(task.getUrl(), 3);
    // Subscribers get the finished task plus the fromHistory flag and eventTag given at
    // construction.
    EventBus.getDefault().post(new DownloadRequest(task,fromHistory,eventTag));
  }

  @Override
  public void onError(com.lzy.okserver.download.DownloadInfo task, String url, Exception e) {
    ToastUtils.show("下载错误，请重新下载");
    DownloadManager.getInstance().removeTask(task.getUrl());
    recycleAdapter.notifyDataSetChanged();
  }
}
