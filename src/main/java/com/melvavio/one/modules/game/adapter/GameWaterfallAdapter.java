/*
 * Feeds a waterfall RecyclerView of games. Position 0 is a fixed header and each later position
 * shows items[position - 1]; once historyMode is set, the row at position 2 switches to a history
 * card. Binding picks each row's visible views, image size and button label from the game type,
 * install state, the DownloadManager queue and a per-URL state in PreferenceStore (2 once queued,
 * 3 once downloaded). A click reports the play, then opens an H5 game or launches, downloads or
 * installs the native app, and finally swaps the clicked game into the history slot and turns
 * historyMode on. setActivity must be called before an install click, because installs start
 * through that Activity.
 */
package com.melvavio.one.modules.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.DownloadHelper;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.base.adapter.BaseRecyclerViewWaterfallAdapter;
import com.melvavio.one.base.adapter.BaseViewHolderWaterFall;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.ui.ViewBackgroundUtil;
import com.melvavio.one.modules.game.api.GameApi;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.game.view.Html5GameActivity;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.download.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GameWaterfallAdapter extends BaseRecyclerViewWaterfallAdapter<GameBean> {

  // 下载管理器
  private final DownloadManager downloadManager = DownloadService.getDownloadManager();
  // key 是该游戏在列表中的位置，value 是下载地址
  private Map<Integer, String> pendingUrlMap = new HashMap<>();
  /**
   * Receives taps on the history "more" view; it may stay null, and those taps then do nothing.
   */
  private OnHistoryMoreClickListener itemClickListener;
  /**
   * Holds each game URL's download state: 1 by default, 2 once this adapter queues the download, 3
   * once a download has finished.
   */
  private final PreferenceStore prefs;
  /**
   * Used only to start the installer for an APK that has already been downloaded.
   */
  private Activity activity;
  // 是否显示游戏历史
  private Boolean historyMode = false;

  /**
   * Takes effect on the next bind; this setter does not notify, so callers must refresh the
   * adapter themselves.
   */
  public void setHistoryMode(Boolean historyMode) {
    this.historyMode = historyMode;
  }

  /**
   * Each construction sets the target folder to melvavio under external storage and sets the
   * thread pool core size to 3 on the manager obtained from DownloadService.
   */
  public GameWaterfallAdapter(Context ctx) {
    super(ctx);

    //设置下载路径
    downloadManager.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/melvavio/");
    downloadManager.getThreadPool().setCorePoolSize(3);
    prefs = PreferenceStore.getInstance(context);
  }

  /**
   * Every row, header included, uses one layout and viewType is ignored; bindGameItem hides
   * whatever a row does not use.
   */
  public GameViewHolder createGameViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.adapter_child_game, parent, false);
    return new GameViewHolder(view);
  }

  @Override
  public int getItemCount() {
    // Adds one slot for the header at position 0. A null list returns 0, so not even the header is
    // shown.
    return items == null ? 0 : items.size() + 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates GameViewHolder.
    bindGameItem((GameViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createGameViewHolder(parent, viewType);
  }

  public void bindGameItem(GameViewHolder holder, int position) {
    // Holders are recycled and keep the previous row's state, so each branch sets the visibility
    // of every view it depends on.
    if (0 == position) {
      //设置第一项的背景图片
      holder.setTabBackground(context, R.id.rl_bg, R.drawable.game_new_header);
      holder.setVisibility(R.id.game_image, View.GONE);
      holder.setVisibility(R.id.tittle_tv, View.GONE);
      holder.setVisibility(R.id.game_hot, View.GONE);
      holder.setVisibility(R.id.download_and_shop_btn, View.GONE);
      holder.setVisibility(R.id.game_history, View.GONE);
      holder.setVisibility(R.id.game_history_more, View.GONE);
      holder.setVisibility(R.id.game_history_tittle, View.GONE);
      // 头部没有点击事件, 复用的 holder 不能留着上一个游戏的
      holder.itemView.setOnClickListener(null);
    } else {
      // Shifts by one to skip the header: position 1 shows items[0] and position 2 shows items[1].
      GameBean gameBean = items.get(position - 1);
      boolean isH5 = gameBean.isH5();
      String gameName = gameBean.getName();
      // The image address is url and def joined directly, with no separator added.
      String picUrl = gameBean.getPics().getUrl();
      String picDefault = gameBean.getPics().getDef();
      String url = gameBean.getUrl();
      String packageName = gameBean.getPackageName();
      TextView button = (TextView) holder.getView(R.id.download_and_shop_btn);
      // Position 1 always shows the plain card with the hot badge, whatever historyMode is.
      if (1 == position) {
        holder.setVisibility(R.id.game_history, View.GONE);
        holder.setVisibility(R.id.game_history_tittle, View.GONE);
        holder.setVisibility(R.id.game_history_more, View.GONE);

        holder.setVisibility(R.id.game_image, View.VISIBLE);
        holder.setVisibility(R.id.game_hot, View.VISIBLE);
        holder.setVisibility(R.id.tittle_tv, View.VISIBLE);
        holder.setText(R.id.tittle_tv, gameName);
        holder.loadImage(R.id.game_image, context, picUrl + picDefault);
      } else if (2 == position) {
        // In historyMode, position 2 becomes the history card. Title and hot badge disappear, and
        // the button goes INVISIBLE so it keeps its space. The image uses the padded, slightly
        // shorter size.
        if (historyMode) {
          holder.setVisibility(R.id.game_hot, View.GONE);
          holder.setVisibility(R.id.tittle_tv, View.GONE);
          holder.setVisibility(R.id.download_and_shop_btn, View.INVISIBLE);

          holder.setVisibility(R.id.game_history, View.VISIBLE);
          holder.setVisibility(R.id.game_history_more, View.VISIBLE);
          holder.setVisibility(R.id.game_history_tittle, View.VISIBLE);
          holder.loadImageWithPadding(context, R.id.game_image, picUrl + picDefault);
        } else {
          holder.setVisibility(R.id.game_history, View.GONE);
          holder.setVisibility(R.id.game_history_tittle, View.GONE);
          holder.setVisibility(R.id.game_history_more, View.GONE);

          holder.setVisibility(R.id.game_image, View.VISIBLE);
          holder.setVisibility(R.id.game_hot, View.VISIBLE);
          holder.setVisibility(R.id.tittle_tv, View.VISIBLE);
          holder.setText(R.id.tittle_tv, gameName);
          holder.loadImage(R.id.game_image, context, picUrl + picDefault);
        }
      } else {
        // Positions 3 through hotCount + 1 keep the hot badge. For example, with hotCount 4,
        // positions 3 to 5 show it and position 6 onward hide it.
        if (position <= hotCount + 1) {
          holder.setVisibility(R.id.game_hot, View.VISIBLE);
        } else {
          holder.setVisibility(R.id.game_hot, View.GONE);
        }
        holder.setVisibility(R.id.game_history, View.GONE);
        holder.setVisibility(R.id.game_history_tittle, View.GONE);
        holder.setVisibility(R.id.game_history_more, View.GONE);
        holder.setVisibility(R.id.download_and_shop_btn, View.VISIBLE);

        holder.setVisibility(R.id.game_image, View.VISIBLE);
        holder.setVisibility(R.id.tittle_tv, View.VISIBLE);
        holder.setVisibility(R.id.download_and_shop_btn, View.VISIBLE);
        holder.setText(R.id.tittle_tv, gameName);
        holder.loadImage(R.id.game_image, context, picUrl + picDefault);
      }
      // 设置按钮的状态
      if (isH5) {
        // The checks run in order, so an H5 game or an installed app reads "open" even if its URL
        // is queued or stored as state 3.
        button.setText(context.getString(R.string.open));
      } else if (SystemUtils.getInstance().isAppInstalled(context, packageName)) {
        button.setText(context.getString(R.string.open));
      } else if (downloadManager.getDownloadInfo(url) != null) {
        // 如果下载队列中有该游戏的任务
        button.setText("下载中");
        // A queued task keeps the button disabled until a later bind finds the task gone from the
        // manager.
        button.setEnabled(false);
      } else if (prefs.getInt(url, 1) == 3) {
        //完成下载
        button.setText("安装");
        // State 3 is written by the onFinish callbacks here and in GameDownloadListener; the
        // default 1 falls through to "下载".
        button.setEnabled(true);
      } else {
        button.setText("下载");
        button.setEnabled(true);
      }
      // Every game row's background gets the size computed by applyDrawableBackground.
      holder.applyDrawableBackground(R.id.rl_bg, ViewBackgroundUtil.createBackground(context), context);
      // 设置每一项的点击事件
      if (null != button) {
        // Passes the item index rather than the adapter position, so the click handler can index
        // items directly.
        bindItemClick(holder.itemView, button, gameBean, position - 1);
      }
      // 设置历史的“更多”的点击事件
      View more = holder.itemView.findViewById(R.id.game_history_more);
      // A new listener is attached on every bind. It checks itemClickListener at click time, so
      // the listener can be set after binding.
      more.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onMoreClick(v);
          }
        }
      });
    }
  }


  /**
   * 游戏列表item点击事件
   * 分为三种情况
   * 1、马上开玩
   * 2、马上下载
   * 3、完成下载
   *
   * @param holder   被点击的item
   * @param button   下载/打开按钮
   * @param gameBean 游戏数据
   * @param position 游戏在列表中的位置
   */
  private void bindItemClick(View holder, final TextView button, final GameBean gameBean, final int position) {
    final String url = gameBean.getUrl();
    holder.setOnClickListener(new View.OnClickListener() {
      // Built from the target folder and packageName + ".apk", the same file name given to
      // addTask, so the install branch points at what the download wrote.
      File file = new File(downloadManager.getTargetFolder(), gameBean.getPackageName() + ".apk");
      @Override
      public void onClick(View view) {
        // The play report goes out on every click, before any branch. Its result is only logged,
        // so a failure does not affect the rest of the click.
        new GameApi(null)
            .playGame(new AccountApi(null).getUserId(), gameBean.getId(), new
                ResultCallback<ListBean>() {
                  @Override
                  public void onData(int code, ListBean gameBeanListBean) {
                    if (code != 200) {
                      Log.e("hehe", "上报游戏历史的接口错误code=" + code);
                    }
                  }
                  @Override
                  public void onError(int errCode, String errMsg) {
                    Log.e("hehe", "上报游戏历史错误errCode = " + errCode + " ，errMsg ：" + errMsg);
                  }
                });
        if (gameBean.isH5()) {
          if (context != null) {
            // 启动游戏界面
            Intent intent = new Intent(context, Html5GameActivity.class);
            // Html5GameActivity receives the id, the H5 address and the name under these extra
            // keys.
            intent.putExtra("gameId", gameBean.getId());
            intent.putExtra("h5_url", gameBean.getUrl());
            intent.putExtra("gameName", gameBean.getName());
            context.startActivity(intent);
          }
          //  玩H5也设置安装按钮的文字为"打开"
          button.setText(context.getString(R.string.open));
          HashMap<String,String> map = new HashMap<>();
          map.put("type",gameBean.getName());
          // The first_install flag decides between the new-user and old-user event; the all-user
          // event is sent either way.
          if(PreferenceStore.getInstance(context).getBoolean("first_install",false)){
            MobclickAgent.onEvent(context,"NewUserH5GameOpenId",map);
          }else{
            MobclickAgent.onEvent(context,"OldUserH5GameOpenId",map);
          }
          MobclickAgent.onEvent(context,"AllUserH5GameOpenId",map);
        } else {

          HashMap<String,String> map = new HashMap<>();
          map.put("type",gameBean.getName());
          MobclickAgent.onEvent(context,"AllUserGameDownloadId",map);

          if(PreferenceStore.getInstance(context).getBoolean("first_install",false)){
            MobclickAgent.onEvent(context,"NewUserGameDownloadId",map);
          }else{
            MobclickAgent.onEvent(context,"OldUserGameDownloadId",map);
          }
          MobclickAgent.onEvent(context,"AllUserGameDownloadId",map);

          // An installed app is launched and the handler returns, so neither the history swap nor
          // the historyMode change happens for it.
          if (SystemUtils.getInstance().isAppInstalled(context, gameBean.getPackageName())) {
            //如果已经安装，马上开玩
            DownloadHelper.getInstance().launchApp(context, gameBean.getPackageName());
            button.setText(context.getString(R.string.open));
            return;
          } else if (button.getText().equals("下载")) {
            // A URL that is not http or https starts nothing here, but the row still moves to the
            // history slot below.
            if (url.startsWith("http:") || url.startsWith("https:")) {
              // Records item index to URL even when the task is already queued.
              pendingUrlMap.put(position, url);
              // 下载队列中已有该任务，避免重复下载
              if (downloadManager.getDownloadInfo(gameBean.getUrl()) != null) {
                Toast.makeText(context, "任务已经在下载列表中", Toast.LENGTH_SHORT).show();
              } else {
                //没有下载任务,点击"下载"按钮时，显示"下载中"
                GetRequest request = OkGo.get(gameBean.getUrl())
                    .headers("headerKey1", "headerValue1")    //示例请求头
                    .headers("headerKey2", "headerValue2")    //示例请求头
                    .params("paramKey1", "paramValue1", new boolean[0])
                    .params("paramKey2", "paramValue2", new boolean[0]);

                // The task is keyed by the game URL, which is what getDownloadInfo checks at bind
                // time to show "下载中".
                downloadManager.addTask(gameBean.getPackageName() + ".apk",
                    gameBean.getUrl(), gameBean,
                    request, new com.lzy.okserver.listener.DownloadListener() {
                      @Override
                      public void onProgress(com.lzy.okserver.download.DownloadInfo task) {

                      }

                      // task 下载完成时回调此方法
                      @Override
                      public void onFinish(com.lzy.okserver.download.DownloadInfo task) {
                        //  移除下载列表中该下载任务
                        com.lzy.okserver.download.DownloadManager.getInstance().removeTask(task.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        File file = new File(task.getTargetPath());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                          intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                          intent.setDataAndType(
                              FileProvider.getUriForFile(context, "com.melvavio.one.fileprovider", file), "application/vnd.android.package-archive");
                        } else {
                          intent.setAction(Intent.ACTION_VIEW);
                          intent.addCategory(Intent.CATEGORY_DEFAULT);
                          intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        }
                        // This context need not be an Activity, and starting an activity from a
                        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        prefs.setInt(task.getUrl(), 3);
                        // After the queue entry is removed and state 3 is written, the rebind
                        // labels this row "安装".
                        notifyDataSetChanged();
                      }

                      @Override
                      public void onAdd(com.lzy.okserver.download.DownloadInfo task) {
                        super.onAdd(task);
                      }

                      // task 下载失败时回调此方法
                      @Override
                      public void onError(com.lzy.okserver.download.DownloadInfo task, String url, Exception error) {

                      }
                    });
                // The label and state 2 are set right after queueing. MeActivity is then opened
                // with the extra native_download set to 10010.
                button.setText("下载中");
                prefs.setInt(url, 2);
                Intent downloadsIntent = new Intent(context, MeActivity.class);
                downloadsIntent.putExtra("native_download", 10010);
                context.startActivity(downloadsIntent);
                button.setEnabled(false);
              }
            }
          } else {
            // 完成下载,按钮显示“安装”，点击之后，安装该程序
            if (prefs.getInt(gameBean.getUrl(), 1) == 3) {
              Intent intent = new Intent(Intent.ACTION_VIEW);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(
                    FileProvider.getUriForFile(context, "com.melvavio.one.fileprovider", file), "application/vnd.android.package-archive");
                // Request code 1 comes back with the installer's result in the Activity's
                // onActivityResult.
                activity.startActivityForResult(intent, 1);
              } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                activity.startActivityForResult(intent, 1);
              }
              prefs.setInt(url, 3);
            }
          }
        }

        // 记录历史位置上原来的那一项
        GameBean historyGame = items.get(1);
        // 点击之后，将点击的那一项与历史位置上的那一项互换
        GameBean game = items.get(position);
        // items[1] is what position 2, the history card, displays, so the clicked game lands
        // there. For example, clicking position 5 passes index 4, and items[1] and items[4] swap
        // places. The list needs at least two games.
        items.set(1, game);
        items.set(position, historyGame);
        // 点击之后，将所有的项变为历史模式
        historyMode = true;
        // historyMode stays true from here on; one full refresh redraws both swapped rows and the
        // history card.
        notifyDataSetChanged();

        // Index 1 is the game already in the history slot, so these events count reopening the
        // last game.
        if (1 == position) {
          MobclickAgent.onEvent(context, "HistoryClickGameId");
          MobclickAgent.onEvent(context, "MainpageClickLastGameId");
        }
      }
    });
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * Sizing helpers derive each view's size from the screen height and return this, so the calls
   * can be chained.
   */
  class GameViewHolder extends BaseViewHolderWaterFall {

    public GameViewHolder(View view) {
      super(view);
    }

    private GameViewHolder setTabBackground(Context context, int viewId, int resource) {

      View view = getView(viewId);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics outMetrics = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(outMetrics);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // The header is fixed at 42.5 by 125.5 dp, whatever the screen size.
      int width = DensityUtils.dpToPx(context, 32 + 10.5F);
      int height = DensityUtils.dpToPx(context, 125.5F);
      layoutParams.width = width;
      layoutParams.height = height;

      view.setLayoutParams(layoutParams);
      view.setBackgroundResource(resource);
      return this;
    }

    private GameViewHolder loadImage(int viewId, Context context, String resource) {

      ImageView view = (ImageView) getView(viewId);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics outMetrics = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(outMetrics);
      // Half the screen height left after 64 dp and three 10 dp gaps. For example, with a 1920 px
      // screen where those come to 192 and 90 px, height is (1920 - 192 - 90) / 2 = 819.
      int height = (outMetrics.heightPixels - DensityUtils.dpToPx(context, 64.0F) - DensityUtils.dpToPx(context, 10.0F) * 3) / 2;
      // Integer division truncates before multiplying. Continuing the example with 14 dp as 42 px,
      // width = 819 / 13 * 19 - 42 = 63 * 19 - 42 = 1155.
      int width = height / 13 * 19 - DensityUtils.dpToPx(context, 14.0F);
      // Height is then recomputed from the width at 16:9, here 1155 / 16 * 9 = 72 * 9 = 648.
      height = width / 16 * 9;
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;

      view.setLayoutParams(layoutParams);
      Glide.with(context)
          .load(resource)
          .placeholder(R.drawable.placeholder_bitmap)    // 后台返回前显示
          .bitmapTransform(new RoundedCornersTransformation(Glide.get(GameWaterfallAdapter.this.context).getBitmapPool(), 10, 0))
          .into(view);
      return this;
    }

    private GameViewHolder loadImageWithPadding(Context context, int viewId, String resource) {
      ImageView view = (ImageView) getView(viewId);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics outMetrics = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(outMetrics);
      // Like the background size but 4 dp shorter. For example, with 1920 px, 192, 96 and 12 px,
      // height = (1920 - 192 - 96) / 2 - 12 = 804 and width = 804 / 13 * 19 = 61 * 19 = 1159.
      int height = (outMetrics.heightPixels - DensityUtils.dpToPx(context, 64.0F) - DensityUtils.dpToPx(context, 32.0F)) / 2
          - DensityUtils.dpToPx(context, 4.0F);
      int width = height / 13 * 19;
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;
      view.setLayoutParams(layoutParams);

      // 底部留出一点padding
      view.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 2.0F));
      Glide.with(context)
          .load(resource)
          .placeholder(R.drawable.placeholder_bitmap)    // 后台返回前显示
          .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 10, 0))
          .into(view);
      return this;
    }

    private GameViewHolder applyDrawableBackground(int viewId, Drawable drawable, Context context) {
      View view = getView(viewId);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics outMetrics = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(outMetrics);
      // Shared by all game rows. For example, with 1920 px and 192 and 96 px, height = 816 and
      // width = 816 / 13 * 19 = 62 * 19 = 1178, roughly 19:13.
      int height = (outMetrics.heightPixels - DensityUtils.dpToPx(context, 64.0F) - DensityUtils.dpToPx(context, 32.0F)) / 2;
      int width = height / 13 * 19;
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;

      view.setLayoutParams(layoutParams);
      // ViewBackgroundUtil applies the drawable after the size is set.
      ViewBackgroundUtil.setBackground(view, drawable);
      return this;
    }
  }

  /**
   * Set it before or after binding: rows check it only when "more" is tapped.
   */
  public void setItemClickListener(OnHistoryMoreClickListener listener) {
    this.itemClickListener = listener;
  }

  /**
   * Implemented by the screen that should react to the history card's "more" view.
   */
  public interface OnHistoryMoreClickListener {
    void onMoreClick(View v);
  }

}
