/*
 * Callbacks a presenter uses to fill a video list screen: a first batch of videos, further batches
 * appended to it, and the latest watch history.
 */
package com.melvavio.one.modules.video.view;

import com.melvavio.one.base.view.BaseView;
import com.melvavio.one.modules.personal.history.bean.VideoHisBean;
import com.melvavio.one.modules.video.bean.VideoBean;

import java.util.List;

public interface VideoListView extends BaseView {
    /**
     * UI绑定数据
     */
    void showVideos(int code, List<VideoBean> data);

    /**
     * 追加数据
     */
    void appendVideos(int code, List<VideoBean> data);

    /**
     * 历史记录
     */
    void onHistoryLoaded(VideoHisBean his);
}
