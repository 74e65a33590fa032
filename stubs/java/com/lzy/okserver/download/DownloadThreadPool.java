// Replacement for okserver (com.lzy.okserver, not served): holds the executor the downloads run on.
package com.lzy.okserver.download;

import com.lzy.okserver.task.ExecutorWithListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {
    private int corePoolSize = 3;
    private ExecutorWithListener executor;

    public synchronized ExecutorWithListener getExecutor() {
        if (executor == null) {
            executor = new ExecutorWithListener(corePoolSize, corePoolSize, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "download");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    /**
     * 同时下载的任务数
     */
    public synchronized void setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize;
        if (executor != null) {
            if (corePoolSize > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(corePoolSize);
                executor.setCorePoolSize(corePoolSize);
            } else {
                executor.setCorePoolSize(corePoolSize);
                executor.setMaximumPoolSize(corePoolSize);
            }
        }
    }

    void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
