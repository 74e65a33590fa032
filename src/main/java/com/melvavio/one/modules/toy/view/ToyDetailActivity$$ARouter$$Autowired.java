/*
 * Fills ToyDetailActivity's @Autowired fields from its launching intent when the router's inject
 * is called on it. toyId comes from the int extra "toyId" and is 0 when absent. The three strings
 * come from "name", "url" and "purchaseUrl" and stay null when absent.
 */
package com.melvavio.one.modules.toy.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ToyDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ToyDetailActivity substitute = (ToyDetailActivity) target;
    substitute.toyId = substitute.getIntent().getIntExtra("toyId", 0);
    substitute.intentName = substitute.getIntent().getStringExtra("name");
    substitute.encodedUrl = substitute.getIntent().getStringExtra("url");
    substitute.purchaseUrl = substitute.getIntent().getStringExtra("purchaseUrl");
  }
}
