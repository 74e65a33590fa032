/*
 * Copies the launching intent's "code" int extra into HomeActivity.startTab, or 0 when the extra
 * is absent; HomeActivity runs this through ARouter.getInstance().inject(this) during onCreate.
 */
package com.melvavio.one.modules.home.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeActivity substitute = (HomeActivity)target;
    substitute.startTab = substitute.getIntent().getIntExtra("code", 0);
  }
}
