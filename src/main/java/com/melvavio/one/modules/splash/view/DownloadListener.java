package com.melvavio.one.modules.splash.view;

import java.io.File;

/**
 * 下载监听接口
 */

public interface DownloadListener {
    /**
     * An upgrade is available; type tells which upgrade dialog to show.
     */
    public void onUpgradeNeeded(int type);

    public void onFinish();

    public void onFileReady(File file);

    public void onError(String error);

    public void onDownloaded(File file);

    public void onDownloadFailed();

    public void onProgressChanged(int totalSize, int downloadSize);
}
