/*
 * Fills the atlas with two game routes, one for each activity, both in group "game" so the root
 * table can point that group name at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavio.one.modules.game.view.Html5GameActivity;
import com.melvavio.one.modules.game.view.WebGameDownloadActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$game implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both routes declare gameId with code 3 and name and url with code 8; the next route also
    // declares packageName and pic with code 8.
    atlas.put("/game/h5/open", RouteMeta.build(RouteType.ACTIVITY, Html5GameActivity.class, "/game/h5/open", "game", new HashMap<String, Integer>() {{put("gameId", 3); put("name", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/game/open", RouteMeta.build(RouteType.ACTIVITY, WebGameDownloadActivity.class, "/game/open", "game", new HashMap<String, Integer>() {{put("gameId", 3); put("name", 8); put("packageName", 8); put("pic", 8); put("url", 8); }}, -1, -2147483648));
  }
}
