/*
 * Maps each group name to the class whose loadInto fills that group's routes, giving the router
 * one table to reach a group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key is "brandZone" with a capital Z, matching the first segment of its route key, not
    // its lowercase stored group.
    routes.put("brandZone", ARouter$$Group$$brandZone.class);
    routes.put("event", ARouter$$Group$$event.class);
    routes.put("game", ARouter$$Group$$game.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("luckdraw", ARouter$$Group$$luckdraw.class);
    routes.put("toy", ARouter$$Group$$toy.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("video", ARouter$$Group$$video.class);
  }
}
