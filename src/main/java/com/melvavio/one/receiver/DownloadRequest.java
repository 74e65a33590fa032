/*
 * Carries a finished download's DownloadInfo together with the fromHistory flag and the eventTag
 * string, all three fixed once by the constructor.
 */
package com.melvavio.one.receiver;

import com.lzy.okserver.download.DownloadInfo;

/**
 * EventBus event: a download task finished.
 */
public class DownloadRequest {

    private DownloadInfo task;

    private boolean fromHistory;

    private String eventTag;

    public DownloadRequest(DownloadInfo task, boolean fromHistory, String eventTag) {
        this.task = task;
        this.fromHistory = fromHistory;
        this.eventTag = eventTag;
    }
}
