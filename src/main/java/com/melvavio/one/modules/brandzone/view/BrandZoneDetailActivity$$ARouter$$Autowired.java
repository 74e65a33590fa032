/*
 * Sets a BrandZoneDetailActivity's brandId field from the "brandId" int extra of its launching
 * Intent, or 0 when that extra is absent, whenever the router's inject is called with that
 * activity.
 */
package com.melvavio.one.modules.brandzone.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrandZoneDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast fails if target is any other type.
    BrandZoneDetailActivity substitute = (BrandZoneDetailActivity)target;
    substitute.brandId = substitute.getIntent().getIntExtra("brandId", 0);
  }
}
