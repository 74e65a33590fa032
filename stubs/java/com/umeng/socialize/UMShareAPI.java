// Stand-in for the Umeng share SDK: no share app is installed here, so no share ever returns a
// result to an activity.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
            ContextUtil.setContext(context.getApplicationContext());
        }
        return instance;
    }

    /** Nothing to hand on: no share app was started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
