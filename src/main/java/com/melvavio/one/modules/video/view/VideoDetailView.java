/*
 * Callbacks for a video detail screen: the episode count with details, and loading indicator
 * control.
 */
package com.melvavio.one.modules.video.view;

import com.melvavio.one.modules.video.bean.VideoDetailBean;

import java.util.List;

public interface VideoDetailView {
    // UI绑定数据
    void onDetailsLoaded(int setsSize, List<VideoDetailBean> details);

    void showLoading();

    void hideLoading();
}
