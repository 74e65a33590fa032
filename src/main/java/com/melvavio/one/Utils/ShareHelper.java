/*
 * Opens the Umeng share panel for one picture.
 */
package com.melvavio.one.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    /**
     * Opens the share board (WeChat, WeChat moments, QQ, QZone) with the picture; the listener
     * hears how the share went.
     */
    public static void shareImage(Activity activity, Context context, Bitmap bitmap, UMShareListener listener) {
        // The activity hosts the board, the context builds the image, and the board lists only
        // these four platforms.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(new UMImage(context, bitmap))
                .setCallback(listener)
                .open();
    }
}
