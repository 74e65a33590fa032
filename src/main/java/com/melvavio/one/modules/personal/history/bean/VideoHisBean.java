/*
 * Carries the video-specific part of a history entry on top of HisBean: a long watchTime and three
 * int fields, albumId, sets and setsNo, each with a plain getter and setter.
 */
package com.melvavio.one.modules.personal.history.bean;

import java.io.Serializable;

/**
 * @Title: VideoHisBean.java
 * @Package com.melvavio.one.modules.personal.history.bean
 * @Description: 视频历史类实体
 */

public class VideoHisBean extends HisBean implements Serializable {
    /**
     * Default Java serialization writes these four fields; no serialVersionUID is declared, so one
     * is computed from the class structure.
     */
    private long watchTime;

    private int albumId;

    private int sets;

    private int setsNo;

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getSetsNo() {
        return setsNo;
    }

    public void setSetsNo(int setsNo) {
        this.setsNo = setsNo;
    }

    public int getSets() {
        return sets;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    /**
     * Lists only the four fields declared here, not those inherited from HisBean.
     */
    @Override
    public String toString() {
        return "VideoHisBean{" +
                "watchTime=" + watchTime +
                ", albumId=" + albumId +
                ", sets=" + sets +
                ", setsNo=" + setsNo +
                '}';
    }

}
