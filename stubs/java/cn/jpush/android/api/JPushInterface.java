// Stand-in for the JPush push SDK: only what SplashActivity calls. No push server exists here,
// so setting an alias and tags always fails.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /**
     * Code handed to the callback: there is no push service to register with.
     */
    public static final int CODE_NO_PUSH_SERVICE = -1;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            // Answers -1 before returning; JPush answers later, 0 meaning success.
            callback.gotResult(CODE_NO_PUSH_SERVICE, alias, tags);
        }
    }
}
