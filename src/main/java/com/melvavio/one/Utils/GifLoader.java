/*
 * Decodes animated gifs bundled as resources through the application context, so no activity needs
 * to be held.
 */
package com.melvavio.one.Utils;

import com.melvavio.one.MyApplication;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class GifLoader {

    private static GifLoader instance;

    public static synchronized GifLoader getInstance() {
        if (instance == null) {
            instance = new GifLoader();
        }
        return instance;
    }

    /**
     * A playing drawable of a gif in res/drawable; null if it cannot be decoded.
     */
    public GifDrawable loadFromResource(int resId) {
        try {
            // Each call builds a new drawable, and because it uses MyApplication's context the
            // application must have started.
            return new GifDrawable(MyApplication.getAppContext().getResources(), resId);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
