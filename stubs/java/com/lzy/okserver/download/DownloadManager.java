// Replacement for okserver (com.lzy.okserver, not served): the download queue. Each task fetches its request over
// OkHttp into <target folder>/<file name>, keeps its lengths and state, and calls its listener on the main thread.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    /**
     * No PAUSE state (3 in okserver), so a task here cannot be paused.
     */
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static DownloadManager instance;

    /**
     * Tasks live only in this list; okserver also saves them in its database, so they outlast a
     * restart.
     */
    private final List<DownloadInfo> downloadInfoList = new CopyOnWriteArrayList<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String targetFolder;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /**
     * 未设置时为外部存储下的 download/
     */
    public String getTargetFolder() {
        return targetFolder != null ? targetFolder : Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * 全部任务；列表是活的，移除任务后即变化
     */
    public List<DownloadInfo> getAllTask() {
        return downloadInfoList;
    }

    /**
     * @return 该 taskKey 的任务，没有时为 null
     */
    public DownloadInfo getDownloadInfo(String taskKey) {
        for (DownloadInfo info : downloadInfoList) {
            if (info.getTaskKey().equals(taskKey)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 移除任务；正在下载的停下，已下载的文件保留
     */
    public void removeTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info != null) {
            downloadInfoList.remove(info);
        }
    }

    /**
     * 添加一个下载任务，保存为 目标文件夹/fileName
     */
    public void addTask(String fileName, String taskKey, Serializable data, BaseRequest request, DownloadListener listener) {
        if (getDownloadInfo(taskKey) != null) {
            return;
        }
        final DownloadInfo info = new DownloadInfo();
        info.setTaskKey(taskKey);
        info.setUrl(request.getUrl());
        info.setFileName(fileName);
        info.setTargetFolder(getTargetFolder());
        info.setTargetPath(new File(getTargetFolder(), fileName).getAbsolutePath());
        info.setData(data);
        info.setRequest(request);
        info.setListener(listener);
        info.setState(WAITING);
        downloadInfoList.add(info);
        if (listener != null) {
            listener.onAdd(info);
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(final DownloadInfo info) {
        if (!downloadInfoList.contains(info)) {
            return;
        }
        info.setState(DOWNLOADING);
        try (Response response = OkGo.getOkHttpClient().newCall(info.getRequest().generateRequest()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            info.setTotalLength(body.contentLength());
            new File(info.getTargetFolder()).mkdirs();
            long lastPost = 0;
            // The file is always written from its start; okserver resumes a partial file with a
            // Range request.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(info.getTargetPath())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (!downloadInfoList.contains(info)) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    info.setDownloadLength(info.getDownloadLength() + read);
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 200) {
                        lastPost = now;
                        postProgress(info);
                    }
                }
            }
            if (info.getTotalLength() <= 0) {
                info.setTotalLength(info.getDownloadLength());
            }
            info.setState(FINISH);
            postProgress(info);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener listener = info.getListener();
                    if (listener != null) {
                        listener.onFinish(info);
                    }
                }
            });
        } catch (final Exception e) {
            info.setState(ERROR);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener listener = info.getListener();
                    if (listener != null) {
                        listener.onError(info, e.getMessage(), e);
                    }
                }
            });
        }
    }

    private void postProgress(final DownloadInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getListener();
                if (listener != null) {
                    listener.onProgress(info);
                }
            }
        });
    }
}
