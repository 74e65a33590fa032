/*
 * Feeds a video list screen from three separate requests: the user's watch history, a recommended
 * album list and a hot album list. Each callback that touches the view first checks that the view
 * exists and its page is not destroyed, so responses that arrive after the screen closes are
 * dropped. The BasePresenter start and stop hooks do nothing, so the screen has to call the load
 * methods itself.
 */
package com.melvavio.one.modules.video.presenter;

import android.util.Log;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.presenter.BasePresenter;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.history.bean.VideoHisBean;
import com.melvavio.one.modules.personal.history.model.HistoryRequest;
import com.melvavio.one.modules.video.api.VideoApi;
import com.melvavio.one.modules.video.view.VideoListView;

import java.util.List;

/**
 * 视频列表业务逻辑层
 */

public class VideoListPresenter implements BasePresenter {
    private VideoListView view;
    private VideoApi model;

    public VideoListPresenter(VideoListView view) {
        this.view = view;
        model = new VideoApi(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
    }

    /**
     * 加载用户观看历史
     */
    public void loadWatchHistory() {
        HistoryRequest request = new HistoryRequest(view);
        int userId = new AccountApi(view).getUserId();
        // Fetches up to 200 history entries from page 1, but only the entry at index 0 is handed
        // to the view.
        request.requestVideoHistory(userId, 1, 200, new ResultCallback<ListBean>() {
            @Override
            public void onData(int errCode, ListBean data) {
                List<VideoHisBean> list = data.getList();
                if (view != null && !view.isPageDestroyed()) {
                    // An empty list or a non-200 code leaves the view untouched, so no history
                    // entry is shown.
                    if (errCode == 200 && list != null && list.size() > 0) {
                        VideoHisBean bean = list.get(0);
                        view.onHistoryLoaded(bean);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.e("hehe", "列表获取观看历史错误--errCode=" + errCode + ",errMsg:" + errMsg);
            }
        });
    }

    /**
     * 加载推荐视频
     */
    public void loadRecommend() {
        // Requests page 1 with size 300. The result is appended to what the view already holds,
        // and errCode is passed along for the view to check.
        model.getRecommendAlbums(1, 300, new ResultCallback<ListBean>() {
            @Override
            public void onData(int errCode, ListBean data) {
                if (view != null && !view.isPageDestroyed()) {
                    view.hideLoading();
                    view.appendVideos(errCode, data.getList());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (view != null && !view.isPageDestroyed()) {
                    view.hideLoading();
                    // The spinner is hidden on failure as well, so a failed request does not leave
                    // the screen loading.
                    view.showMessage(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 加载更多视频
     */
    public void loadMoreRecommend() {
        // Requests hot albums, page 1 with size 400, and hands them to showVideos, whereas
        // loadRecommend uses appendVideos.
        model.getHotAlbums(1, 400, new ResultCallback<ListBean>() {
            @Override
            public void onData(int errCode, ListBean data) {
                if (view != null && !view.isPageDestroyed()) {
                    view.hideLoading();
                    view.showVideos(errCode, data.getList());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (view != null && !view.isPageDestroyed()) {
                    view.hideLoading();
                    view.showMessage(errCode, errMsg);
                }
            }
        });
    }
}
