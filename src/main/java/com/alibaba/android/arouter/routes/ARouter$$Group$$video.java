/*
 * Registers the video details activity in the atlas with six declared parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavio.one.modules.video.view.VideoDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // albumId, videoId, playIndex and sets use code 3, while albumName and videoName use code 8;
    // HashMap keeps no insertion order, so their order here has no effect.
    atlas.put("/video/album/open", RouteMeta.build(RouteType.ACTIVITY, VideoDetailsActivity.class, "/video/album/open", "video", new HashMap<String, Integer>() {{put("playIndex", 3); put("albumName", 8); put("sets", 3); put("videoName", 8); put("albumId", 3); put("videoId", 3); }}, -1, -2147483648));
  }
}
