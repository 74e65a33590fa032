// Replacement for okserver (com.lzy.okserver, not served): the service that keeps the app's downloads running; it
// is started the first time the download manager is asked for.
package com.lzy.okserver.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lzy.okgo.OkGo;

public class DownloadService extends Service {
    private static boolean started;

    /**
     * 需要先调用 OkGo.init
     */
    public static DownloadManager getDownloadManager() {
        if (!started) {
            started = true;
            Context context = OkGo.getContext();
            context.startService(new Intent(context, DownloadService.class));
        }
        return DownloadManager.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
