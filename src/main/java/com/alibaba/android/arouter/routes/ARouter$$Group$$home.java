/*
 * Registers the home activity under "/home/open" in the given atlas, declaring a single parameter,
 * code, with type code 3.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavio.one.modules.home.view.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key, path and group are all lowercase here, so the atlas key and the stored path match
    // exactly.
    atlas.put("/home/open", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/home/open", "home", new HashMap<String, Integer>() {{put("code", 3); }}, -1, -2147483648));
  }
}
