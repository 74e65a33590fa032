/*
 * Fetches urls with one shared OkHttp client on its background threads. The body is written into a
 * ".part" file next to the target, which is then renamed into place, and the callback is posted to
 * the main thread. Because the final name appears only after the rename, isCached and
 * GifCacheHelper never see a half-written file. The cache folder comes from the application
 * context, so MyApplication must have started.
 */
package com.melvavio.one.Utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvavio.one.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads sounds and pictures into the app's cache folder under the given file name, in the
 * background. A finished file replaces any older one of the same name.
 */
public class AudioDownloader {

    private static AudioDownloader instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so that callbacks can touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AudioDownloader getInstance() {
        if (instance == null) {
            instance = new AudioDownloader();
        }
        return instance;
    }

    /**
     * Where a file of this name is kept.
     */
    File getCacheFile(String fileName) {
        File dir = new File(MyApplication.getAppContext().getCacheDir(), "download");
        if (!dir.exists()) {
            // Created on demand, so every lookup also makes sure the folder exists.
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    public boolean isCached(String fileName) {
        return getCacheFile(fileName).exists();
    }

    /**
     * Downloads the url; the callback gets the file on the main thread once it is complete. An
     * empty url or a failed download leaves nothing behind and does not call back.
     */
    public void download(String url, String fileName, final DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File file = getCacheFile(fileName);
        // For example, "a.gif" is first written as "a.gif.part".
        final File part = new File(file.getPath() + ".part");
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer skips the write, and the finally block still closes the
                        // response.
                        return;
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                    // Deleting first clears an older file of the same name out of the way of the
                    // rename.
                    file.delete();
                    // The callback is posted only when the rename succeeds, and a null callback
                    // just leaves the file cached.
                    if (part.renameTo(file) && callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDownloaded(file);
                            }
                        });
                    }
                } finally {
                    response.close();
                    // After a successful rename the ".part" file no longer exists, so this only
                    // clears what is left of an aborted write.
                    part.delete();
                }
            }
        });
    }

    public interface DownloadCallback {
        void onDownloaded(File file);
    }
}
