package com.melvavio.one.modules.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.receiver.DownloadRequest;
import com.lzy.okserver.download.b;

import java.io.File;

import org.greenrobot.eventbus.c;

class GameDownloadListener extends com.lzy.okserver.a.a_2 {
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
  public void a(final com.lzy.okserver.download.a_2 task) {
    if (a() != null) ((DownloadRecycle.ViewHolder) a()).refreshProgress();
  }

  @Override
  public void b(com.lzy.okserver.download.a_2 task) {
    //  移除下载列表中该下载任务
    b.a().c(task.c());
    recycleAdapter.notifyDataSetChanged();
    ToastUtils.show2("下载完成");
    File file = new File(task.d());
    Intent intent = new Intent();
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
    prefs.setInt(task.c(), 3);
    c.a().d(new DownloadRequest(task,fromHistory,eventTag));
  }

  @Override
  public void a(com.lzy.okserver.download.a_2 task, String url, Exception e) {
    ToastUtils.show2("下载错误，请重新下载");
    b.a().c(task.c());
    recycleAdapter.notifyDataSetChanged();
  }
}
