/*
 * Offers up to three recommended videos (type 1) or H5 games (type 2) in a wide centred dialog.
 * The first constructor stores the type and both lists, then calls init. init sizes the window,
 * sets the layout and binds views. bindViews ends in bindData, which fills the slots and wires
 * taps through setClickListeners. A slot tap goes to openItem, which reports the view or play to
 * the backend, starts the matching activity without waiting for the report, and dismisses. The
 * "more" text opens HomeActivity instead. The other constructors leave type at 0, so no slot is
 * filled and no tap handler is set.
 */
package com.melvavio.one.modules.operation.task.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseDialog;
import com.melvavio.one.modules.game.api.GameApi;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.game.view.Html5GameActivity;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.video.api.VideoApi;
import com.melvavio.one.modules.video.bean.VideoBean;
import com.melvavio.one.modules.video.view.VideoDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TaskRecommendDialog extends BaseDialog {

    private Context context;
    private List<VideoBean> videos;
    /**
     * gameList is the raw input; games is the H5-only subset built in bindData. openItem indexes
     * games, so a slot index matches what that slot shows.
     */
    private List<GameBean> gameList;
    private List<GameBean> games;
    /**
     * 1 selects the video branch and 2 the game branch. Any other value leaves the layout
     * unfilled.
     */
    private int type;
    private ImageView titleImage, oneImage, twoImage, threeImage;
    private TextView moreText, oneName, twoName, threeName;
    private LinearLayout oneBg, twoBg, threeBg;

    /**
     * The fields must be assigned before init, because init runs bindData, which reads type,
     * videos and gameList straight away.
     */
    public TaskRecommendDialog(@NonNull Context context, int type, List<VideoBean> videos, List<GameBean> gameList) {
        super(context);
        this.context = context;
        this.type = type;
        this.videos = videos;
        this.gameList = gameList;
        init();
    }

    /**
     * Neither type nor the lists are set here, so bindData takes neither branch.
     */
    public TaskRecommendDialog(@NonNull Context context, @StyleRes int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected TaskRecommendDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    /**
     * Every constructor sets context before calling this, which configWindow needs for the
     * dp-to-pixel conversion. The no-title request must precede setContentView.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        configWindow();
        setContentView(R.layout.dialog_task_recommend);
        bindViews();
    }

    /**
     * The view fields have to be assigned before bindData, which writes into them.
     */
    private void bindViews() {
        ImageView cancle = (ImageView) findViewById(R.id.task_dialog_cancle);
        titleImage = (ImageView) findViewById(R.id.recommend_title);
        moreText = (TextView) findViewById(R.id.more_recommend);
        oneBg = (LinearLayout) findViewById(R.id.recommend_one_bg);
        oneImage = (ImageView) findViewById(R.id.recommend_one_image);
        oneName = (TextView) findViewById(R.id.recommend_one_name);
        twoBg = (LinearLayout) findViewById(R.id.recommend_two_bg);
        twoImage = (ImageView) findViewById(R.id.recommend_two_image);
        twoName = (TextView) findViewById(R.id.recommend_two_name);
        threeBg = (LinearLayout) findViewById(R.id.recommend_three_bg);
        threeImage = (ImageView) findViewById(R.id.recommend_three_image);
        threeName = (TextView) findViewById(R.id.recommend_three_name);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskRecommendDialog.this.dismiss();
            }
        });
        /**绑定数据*/
        bindData();
    }


    /**
     * Slots are filled in order; a slot with no entry is hidden. Slots use INVISIBLE rather than
     * GONE, so they still take up space in the layout.
     */
    private void bindData() {
        // videos must be non-null in this branch because size() is called on it directly.
        if (type == 1) {
            titleImage.setImageResource(R.drawable.video_recommend);
            moreText.setText("更多动画片");

            oneBg.setBackgroundResource(R.drawable.video_item_bg);
            twoBg.setBackgroundResource(R.drawable.video_item_bg);
            threeBg.setBackgroundResource(R.drawable.video_item_bg);
            // Slot n is filled when the list has more than n entries. With 2 videos, slots one and
            // two load images and names, and slot three becomes invisible. The image address is
            // the picture URL joined with its def part, and corners are rounded with radius 10 and
            // margin 0.
            if (videos.size() > 0) {
                Glide.with(context).load(videos.get(0).getPics().getUrl() + videos.get(0).getPics().getDef()).
                        placeholder(R.drawable.placeholder_bitmap).
                        bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 10, 0)).
                        into(oneImage);
                oneName.setText(videos.get(0).getName());
            } else {
                oneBg.setVisibility(View.INVISIBLE);
            }
            if (videos.size() > 1) {
                twoBg.setVisibility(View.VISIBLE);
                Glide.with(context).load(videos.get(1).getPics().getUrl() + videos.get(1).getPics().getDef()).
                        placeholder(R.drawable.placeholder_bitmap).
                        bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 10, 0)).into(twoImage);
                twoName.setText(videos.get(1).getName());
            } else {
                twoBg.setVisibility(View.INVISIBLE);
            }
            if (videos.size() > 2) {
                threeBg.setVisibility(View.VISIBLE);
                Glide.with(context).load(videos.get(2).getPics().getUrl() + videos.get(2).getPics().getDef()).
                        placeholder(R.drawable.placeholder_bitmap).
                        bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 10, 0)).into(threeImage);
                threeName.setText(videos.get(2).getName());
            } else {
                threeBg.setVisibility(View.INVISIBLE);
            }

            /**点击事件*/
            setClickListeners(type);
        } else
            if (type == 2) {
                titleImage.setImageResource(R.drawable.game_recommend);
                moreText.setText("更多游戏");

                oneBg.setBackgroundResource(R.drawable.game_item_bg);
                twoBg.setBackgroundResource(R.drawable.game_item_bg);
                threeBg.setBackgroundResource(R.drawable.game_item_bg);

                // games is recreated on every bind, so openItem always sees the subset shown on
                // screen.
                games = new ArrayList<GameBean>();
                // Games are only picked when gameList has three or more entries. Otherwise games
                // stays empty and all three slots are hidden.
                if (gameList.size() >= 3) {
                    for (int i = 0; i < gameList.size(); i++) {
                        if (gameList.get(i).isH5()) {
                            // The size test runs before adding, so up to four H5 games are
                            // collected and only the first three reach a slot. If gameList has
                            // five entries with just one H5 game, only slot one is filled.
                            if (games.size() > 3) {
                                break;
                            } else {
                                games.add(gameList.get(i));
                            }
                        }
                    }
                }
                // Same fill-or-hide rule as the video slots, applied to the filtered games.
                if (games.size() > 0) {
                    Glide.with(context).load(games.get(0).getPics().getUrl() + games.get(0).getPics().getDef()).
                            placeholder(R.drawable.placeholder_bitmap).
                            bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 10, 0)).
                            into(oneImage);
                    oneName.setText(games.get(0).getName());
                } else {
                    oneBg.setVisibility(View.INVISIBLE);
                }
                if (games.size() > 1) {
                    twoBg.setVisibility(View.VISIBLE);
                    Glide.with(context).load(games.get(1).getPics().getUrl() + games.get(1).getPics().getDef()).
                            placeholder(R.drawable.placeholder_bitmap).
                            bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 10, 0)).into(twoImage);
                    twoName.setText(games.get(1).getName());
                } else {
                    twoBg.setVisibility(View.INVISIBLE);
                }
                if (games.size() > 2) {
                    threeBg.setVisibility(View.VISIBLE);
                    Glide.with(context).load(games.get(2).getPics().getUrl() + games.get(2).getPics().getDef()).
                            placeholder(R.drawable.placeholder_bitmap).
                            bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 10, 0)).into(threeImage);
                    threeName.setText(games.get(2).getName());
                } else {
                    threeBg.setVisibility(View.INVISIBLE);
                }
                /**点击事件*/
                setClickListeners(type);
            }
    }

    /**
     * type is captured once, and each slot passes its fixed index 0, 1 or 2 to openItem before
     * dismissing.
     */
    private void setClickListeners(final int type) {
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    // Passes 1 for videos and 2 for anything else. Only 1 or 2 reach here, because
                    // only those branches wire the listeners.
                    intent.putExtra("code", type == 1 ? 1 : 2);
                    context.startActivity(intent);
                }
                // The dialog is dismissed even when no activity could be started.
                TaskRecommendDialog.this.dismiss();
            }
        });
        oneBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(type, 0);
                TaskRecommendDialog.this.dismiss();
            }
        });
        twoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(type, 1);
                TaskRecommendDialog.this.dismiss();
            }
        });
        threeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(type, 2);
                TaskRecommendDialog.this.dismiss();
            }
        });
    }

    /**
     * index must lie inside the list for the given type. bindData only fills a slot when an entry
     * exists for it.
     */
    private void openItem(final int type, int index) {
        if (type == 1) {
            /**视频*/
            if (videos != null && context != null) {
                //上报播出此条视频
                int userId = new AccountApi(null).getUserId();
                VideoApi videoApi = new VideoApi(null);
                // Both callbacks are empty, so the result of this report is dropped. The video
                // opens whether or not the report succeeds.
                videoApi.watchVideo(videos.get(index).getId(), 1, userId, new ResultCallback<Long>() {
                    @Override
                    public void onData(int code, Long watchSeqId) {
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                });
                //start播片
                Intent videoIntent = new Intent(context, VideoDetailsActivity.class);
                // Sends the video's id, name and set count, together with the start-name marker
                // that VideoDetailsActivity defines.
                videoIntent.putExtra("id", videos.get(index).getId());
                videoIntent.putExtra("name", videos.get(index).getName());
                videoIntent.putExtra("setsSize", videos.get(index).getSets());
                videoIntent.putExtra(VideoDetailsActivity.START_NAME_KEY, VideoDetailsActivity.START_NAME_FIRST);
                context.startActivity(videoIntent);
            }
        } else if (type == 2) {
            /**H5游戏*/
            if (games != null && context != null) {

                //上报游戏记录
                AccountApi accountApi = new AccountApi(null);
                int userId = accountApi.getUserId();
                GameApi gameApi = new GameApi(null);
                // A non-200 code or an error is only logged. The game launch below does not wait
                // for this call.
                gameApi.playGame(userId, games.get(index).getId(), new ResultCallback<ListBean>() {
                    @Override
                    public void onData(int code, ListBean listBean) {
                        if (code != 200) {
                            Log.e("hehe", "上报游戏历史的接口错误code=" + code);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Log.e("hehe", "上报游戏历史错误errCode = " + errCode + " ，errMsg ：" + errMsg);
                    }
                });
                /** 跳转 */
                Intent intent = new Intent(context, Html5GameActivity.class);
                // Reads from games rather than gameList, so the id, URL and name belong to the
                // tapped H5 game.
                intent.putExtra("gameId", games.get(index).getId());
                intent.putExtra("h5_url", games.get(index).getUrl());
                intent.putExtra("gameName", games.get(index).getName());
                context.startActivity(intent);
            }
        }

    }

    /**
     * Uses the same translucency and dimming as TaskDialog, but with a wide 1256 by 420 dp window
     * to fit three slots side by side.
     */
    private void configWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.width = DensityUtils.dpToPx(context, 1256);
        layoutParams.height = DensityUtils.dpToPx(context, 420);
        layoutParams.alpha = 0.9f;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
    }
}
