/*
 * Shared entry point for freeing the image memory that Glide holds in memory, leaving its disk
 * cache as it is.
 */
package com.melvavio.one.Utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public class GlideCacheManager {

    private static GlideCacheManager instance;

    public static synchronized GlideCacheManager getInstance() {
        if (instance == null) {
            instance = new GlideCacheManager();
        }
        return instance;
    }

    /**
     * Empties Glide's memory cache (main thread only).
     */
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
