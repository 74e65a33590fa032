// Replacement for okserver (com.lzy.okserver, not served): one download task and its progress.
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.Serializable;

public class DownloadInfo {
    private String taskKey;
    private String url;
    private String fileName;
    private String targetFolder;
    private String targetPath;
    private long totalLength;
    private long downloadLength;
    private int state = DownloadManager.NONE;
    private Serializable data;
    private BaseRequest request;
    private DownloadListener listener;

    public String getTaskKey() {
        return taskKey;
    }

    /**
     * Setters other than setListener are package-private here, so only DownloadManager fills a
     * task; okserver's are public.
     */
    void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getTargetPath() {
        return targetPath;
    }

    void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public long getTotalLength() {
        return totalLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    public Serializable getData() {
        return data;
    }

    void setData(Serializable data) {
        this.data = data;
    }

    BaseRequest getRequest() {
        return request;
    }

    void setRequest(BaseRequest request) {
        this.request = request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
