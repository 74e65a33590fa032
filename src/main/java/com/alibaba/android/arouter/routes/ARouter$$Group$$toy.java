/*
 * Adds two toy routes to the atlas, a detail screen and a purchase screen, both in group "toy".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavio.one.modules.toy.view.BuyToyActivity;
import com.melvavio.one.modules.toy.view.ToyDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$toy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The detail route declares every parameter the purchase route does plus purchaseUrl, so both
    // share name and url with code 8 and toyId with code 3.
    atlas.put("/toy/detail", RouteMeta.build(RouteType.ACTIVITY, ToyDetailActivity.class, "/toy/detail", "toy", new HashMap<String, Integer>() {{put("purchaseUrl", 8); put("name", 8); put("url", 8); put("toyId", 3); }}, -1, -2147483648));
    atlas.put("/toy/purchase", RouteMeta.build(RouteType.ACTIVITY, BuyToyActivity.class, "/toy/purchase", "toy", new HashMap<String, Integer>() {{put("name", 8); put("url", 8); put("toyId", 3); }}, -1, -2147483648));
  }
}
