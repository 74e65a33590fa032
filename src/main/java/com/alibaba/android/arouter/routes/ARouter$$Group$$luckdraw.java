/*
 * Registers the lottery activity under the luckdraw group in the atlas passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$luckdraw implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // awardPoolId uses code 4, unlike the code 3 used for id fields in the other groups; -1 and
    // Integer.MIN_VALUE fill priority and extra.
    atlas.put("/luckdraw/open", RouteMeta.build(RouteType.ACTIVITY, LotteryActivity.class, "/luckdraw/open", "luckdraw", new HashMap<String, Integer>() {{put("awardPoolId", 4); }}, -1, -2147483648));
  }
}
