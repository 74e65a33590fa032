/*
 * Fills the three int fields of an EventActivity from the int extras of its launching intent when
 * ARouter injects into it.
 */
package com.melvavio.one.modules.operation.event.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EventActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EventActivity substitute = (EventActivity)target;
    // An absent extra yields 0, so a route without evtId leaves the activity with evtId 0.
    substitute.relObjType = substitute.getIntent().getIntExtra("relObjType", 0);
    substitute.relObjId = substitute.getIntent().getIntExtra("relObjId", 0);
    substitute.evtId = substitute.getIntent().getIntExtra("evtId", 0);
  }
}
