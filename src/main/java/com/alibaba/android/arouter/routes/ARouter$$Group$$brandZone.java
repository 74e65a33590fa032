/*
 * Registers the brand zone detail activity in the atlas passed to loadInto, keyed by its route
 * path and declaring the one parameter it takes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavio.one.modules.brandzone.view.BrandZoneDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$brandZone implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas key keeps a capital Z while the stored path and group are lowercase; brandId has
    // type code 3, and -1 and Integer.MIN_VALUE fill the priority and extra slots.
    atlas.put("/brandZone/detail", RouteMeta.build(RouteType.ACTIVITY, BrandZoneDetailActivity.class, "/brandzone/detail", "brandzone", new HashMap<String, Integer>() {{put("brandId", 3); }}, -1, -2147483648));
  }
}
