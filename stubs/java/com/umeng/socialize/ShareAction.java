// Stand-in for the Umeng share SDK: no share app (WeChat, QQ, ...) is installed on this host, so
// every share reports that through the listener's onError with the SDK's "not installed" code 2008.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    /** The share SDK's error code for "the app for this platform is not installed". */
    public static final int NOT_INSTALLED = 2008;

    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The platforms the share board offers. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Opens the share board. None of its platforms has its app installed, so the share to the first
     * one fails at once.
     */
    public void open() {
        // The first listed platform is used, else WEIXIN; with the SDK the user picks it on the
        // board.
        SHARE_MEDIA platform = displayList != null && displayList.length > 0 ? displayList[0] : SHARE_MEDIA.WEIXIN;
        if (callback != null) {
            callback.onStart(platform);
            callback.onError(platform, new Throwable(NOT_INSTALLED + ": no app for " + platform + " is installed"));
        }
    }
}
