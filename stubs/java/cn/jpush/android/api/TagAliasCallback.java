// Stand-in for the JPush push SDK: only what SplashActivity calls. No push server exists here.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to JPushInterface.setAliasAndTags.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
