/*
 * Talks to the video and report APIs for an album detail screen: it loads the album's episodes
 * into the view, opens a watch record whose server id it keeps in watchSeqId, and sends watch
 * durations. reportDuration only carries a record id after a startWatch call has come back with
 * code 200, because watchSeqId stays null until that callback sets it. Durations arrive in
 * milliseconds and are sent as whole seconds. The per-episode report is held back below a stored
 * minimum and, when the server accepts it, is announced on the EventBus.
 */
package com.melvavio.one.modules.video.presenter;

import android.content.Context;
import android.util.Log;

import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.report.ReportApi;
import com.melvavio.one.modules.video.api.VideoApi;
import com.melvavio.one.modules.video.view.VideoDetailView;
import com.melvavio.one.receiver.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 专辑详情页面业务逻辑层
 */

public class VideoDetailPresenter {

    private Context context;
    private VideoDetailView view;
    private VideoApi model;
    private Long watchSeqId;//本次观看的记录id

    public VideoDetailPresenter(VideoDetailView view, Context context) {
        this.context = context;
        this.view = view;
        model = new VideoApi(view);
    }

    /**
     * 加载专辑的全部剧集
     */
    public void loadSets(int albumId, int setSize){
        view.showLoading();
        // Requests page 1 with a page size equal to the album's episode count, so the whole album
        // comes back in one response.
        model.getVideosByAlbum(albumId, 1, setSize, new ResultCallback<ListBean>() {
            @Override
            public void onData(int errCode, ListBean data) {
                // A null list is passed on as size 0 but still as null, so the view has to cope
                // with a null list.
                view.onDetailsLoaded(data.getList() == null ? 0 : data.getList().size(), data.getList());
                view.hideLoading();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Leaves the loading state as a loaded list does; HttpManager toasts a network failure.
                view.hideLoading();
            }
        });
    }

    /**
     * 开始观看视频
     */
    public void startWatch(int albumId, int setNo) {
        // The user id is read on every call rather than kept, so a new login is picked up by the
        // next startWatch.
        int userId = new AccountApi(null).getUserId();
        model.watchVideo(albumId, setNo, userId, new ResultCallback<Long>() {
            @Override
            public void onData(int errCode, Long watchSeqId) {
                // Only a 200 response replaces the stored id; any other code, and onError, keep
                // the earlier record id.
                if (errCode == 200) {
                    VideoDetailPresenter.this.watchSeqId = watchSeqId;
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    /**
     * 上报看视频的时长
     *
     * @param seconds 观看时长（毫秒）
     */
    public void reportDuration(int seconds) {
        try {
            JSONObject json = new JSONObject();
            // Integer division truncates, e.g. 59999 ms is sent as 59 seconds.
            json.put("seconds", seconds / 1000);
            // Ties this duration to the watch record from the most recent successful startWatch.
            json.put("watchSeqId", watchSeqId);
            String content = json.toString();
            new ReportApi(null).report(ReportApi.REPORT_TYPE_WATCH, content, new ResultCallback<Boolean>() {
                @Override
                public void onData(int errCode, Boolean reported) {
                    // A false result is only logged; nothing is retried.
                    if (!reported) {
                        Log.e("hehe", "上报看专辑的时长失败code：" + errCode+"，Boolean:::"+reported);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Log.e("hehe", "上报看专辑的时长错误：" + errMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报观看某一集的时长
     *
     * @param seconds 观看时长（毫秒）
     * @param videoId 剧集id
     */
    public void reportEpisodeWatch(int seconds, final int videoId) {
        // A missing setting gives -1, which lets every non-negative duration through.
        int playVideoMinSeconds = PreferenceStore.getInstance(context).getInt("playVideoMinSeconds", -1);
        // The threshold is compared in whole seconds, e.g. 9800 ms becomes 9 s and fails a
        // threshold of 10.
        if (seconds / 1000 >= playVideoMinSeconds) {
            try {
                JSONObject json = new JSONObject();
                json.put("seconds", seconds / 1000);
                json.put("videoId", videoId);
                String content = json.toString();
                new ReportApi(null).report(ReportApi.REPORT_TYPE_VIDEO, content, new ResultCallback<Boolean>() {
                    @Override
                    public void onData(int errCode, Boolean reported) {
                        if (errCode == 200 && reported) {
                            // Event type 4 is posted only when the code is 200 and the server also
                            // reports success.
                            EventBus.getDefault().post(new EventMessage(4, null));
                        }
                        if (!reported) {
                            Log.e("hehe", "上报看某一集的时长失败code：" + errCode+"，Boolean:::"+reported);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Log.e("hehe", "上报看某一集的时长错误：" + errMsg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
