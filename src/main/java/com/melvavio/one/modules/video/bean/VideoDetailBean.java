/*
 * One episode: id, name, playUrl, its position playOrder within the album, and a cover typed as
 * VideoBean.PicsBean, so albums and episodes share one cover shape.
 */
package com.melvavio.one.modules.video.bean;

/**
 * 专辑里的一集
 */

public class VideoDetailBean {
    private int id;
    private String name;
    // 播放地址
    private String playUrl;
    // 第几集
    private int playOrder;
    private VideoBean.PicsBean pics;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public VideoBean.PicsBean getPics() {
        return pics;
    }
}
