/*
 * Holds one campaign record as a plain mutable bean: an id, a title, two picture strings, a status
 * code, the URL of the inner H5 detail page and three long time values. Every field is read and
 * written only through its paired getter and setter, with no checks on any value.
 */
package com.melvavio.one.modules.operation.event.bean;

/**
 * Unset fields keep Java defaults, so a fresh instance has id and status 0, null strings and time
 * values of 0.
 */
public class Event {
    /**
     * 活动编号
     */
    private int evtId;
    /**
     * 活动标题
     */
    private String title;
    /**
     * 大图
     */
    private String bigPic;
    /**
     * 小图
     */
    private String smPic;
    /**
     * 状态
     */
    private int status;
    /**
     * 内部H5地址
     */
    private String detailH5Url;
    /**
     * 预热预约开始时间
     */
    private long warmStart;
    /**
     * 正式开始时间
     */
    private long officialStart;
    /**
     * 正式结束时间
     */
    private long officialEnd;

    public int getEvtId() {
        return evtId;
    }

    public void setEvtId(int evtId) {
        this.evtId = evtId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getSmPic() {
        return smPic;
    }

    public void setSmPic(String smPic) {
        this.smPic = smPic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetailH5Url() {
        return detailH5Url;
    }

    public void setDetailH5Url(String detailH5Url) {
        this.detailH5Url = detailH5Url;
    }

    /**
     * The warm-up start, official start and official end are stored independently, and nothing
     * here enforces their order.
     */
    public long getWarmStart() {
        return warmStart;
    }

    public void setWarmStart(long warmStart) {
        this.warmStart = warmStart;
    }

    public long getOfficialStart() {
        return officialStart;
    }

    public void setOfficialStart(long officialStart) {
        this.officialStart = officialStart;
    }

    public long getOfficialEnd() {
        return officialEnd;
    }

    public void setOfficialEnd(long officialEnd) {
        this.officialEnd = officialEnd;
    }
}
