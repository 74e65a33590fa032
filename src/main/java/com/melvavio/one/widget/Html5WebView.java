/*
 * Both constructors end in init, so views made in code and views inflated from XML get the same
 * settings.
 */
package com.melvavio.one.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView set up for HTML5 games: JavaScript, DOM storage, page fitted to the view, media that
 * may start without a tap.
 */
public class Html5WebView extends WebView {

    public Html5WebView(Context context) {
        super(context);
        init();
    }

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // A wide viewport with overview mode lays the page out at its own viewport width, then
        // scales it down to the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Zoom is off so the fitted scale stays fixed.
        settings.setSupportZoom(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // LOAD_DEFAULT uses cached resources as their HTTP cache headers allow.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebChromeClient(new WebChromeClient());
    }
}
