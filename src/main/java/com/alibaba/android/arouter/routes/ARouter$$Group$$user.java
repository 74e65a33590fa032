/*
 * Registers ComplateAccountInfoActivity under the user group in the supplied atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvavio.one.modules.personal.login.ComplateAccountInfoActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map declares no parameters; the key keeps a capital R while the stored path
    // is all lowercase.
    atlas.put("/user/completeReg", RouteMeta.build(RouteType.ACTIVITY, ComplateAccountInfoActivity.class, "/user/completereg", "user", null, -1, -2147483648));
  }
}
