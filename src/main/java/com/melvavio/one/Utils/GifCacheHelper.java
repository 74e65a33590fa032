/*
 * Looks a gif up in AudioDownloader's cache folder and decodes it. On a miss it starts a
 * background download and reports null, so callers get the gif on a later call.
 */
package com.melvavio.one.Utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Gifs kept in the download cache (see {@link AudioDownloader}).
 */
public class GifCacheHelper {

    private static GifCacheHelper instance;

    public static synchronized GifCacheHelper getInstance() {
        if (instance == null) {
            instance = new GifCacheHelper();
        }
        return instance;
    }

    /**
     * The cached gif of this name; null while it is not cached yet, in which case its download
     * from the url is started for next time.
     */
    public GifDrawable loadCachedGif(Context context, String url, String fileName) {
        AudioDownloader downloader = AudioDownloader.getInstance();
        File file = downloader.getCacheFile(fileName);
        if (!file.exists()) {
            // No callback is given, so the file is only cached and this call still returns null at
            // once.
            downloader.download(url, fileName, null);
            return null;
        }
        try {
            // A file that exists but cannot be decoded also gives null.
            return new GifDrawable(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
