package com.melvavio.one.modules.splash.view;

import java.io.File;

/**
 * 下载监听接口
 */

public interface DownloadListener {
    /**
     * Progress is reported either as one value or as total and downloaded sizes.
     */
    public void onProgress(int pro);

    public void onFinish();

    public void onFileReady(File file);

    public void onError(String error);

    public void onDownloaded(File file);

    public void onDownloadFailed();

    public void onProgressChanged(int totalSize, int downloadSize);
}
