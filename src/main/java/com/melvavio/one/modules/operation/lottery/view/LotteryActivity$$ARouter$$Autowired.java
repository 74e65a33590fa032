/*
 * Fills LotteryActivity's awardPoolId from the launching intent's "awardPoolId" long extra, or 0
 * when the extra is absent. It runs when the activity passes itself to ARouter's inject.
 */
package com.melvavio.one.modules.operation.lottery.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Data自动注入，声明后会在指定时机注入
 */
public class LotteryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryActivity substitute = (LotteryActivity)target;
    substitute.awardPoolId = substitute.getIntent().getLongExtra("awardPoolId", 0);

  }
}
