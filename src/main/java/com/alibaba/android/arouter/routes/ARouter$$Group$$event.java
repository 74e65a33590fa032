/*
 * Adds one route to the supplied atlas that opens the event list activity with three declared
 * parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavio.one.modules.operation.event.view.EventActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$event implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // relObjType, relObjId and evtId all use type code 3; the double-brace HashMap is an anonymous
    // subclass built anew on each call.
    atlas.put("/event/list", RouteMeta.build(RouteType.ACTIVITY, EventActivity.class, "/event/list", "event", new HashMap<String, Integer>() {{put("relObjType", 3); put("relObjId", 3); put("evtId", 3); }}, -1, -2147483648));
  }
}
