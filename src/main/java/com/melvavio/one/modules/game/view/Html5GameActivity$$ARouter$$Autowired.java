/*
 * Fills Html5GameActivity's gameId, title and url fields from the launching intent's extras
 * "gameId", "name" and "url". gameId falls back to 0 and the strings to null when absent. The
 * activity calls this through ARouter.inject at the start of onCreate, before it reads those
 * fields.
 */
package com.melvavio.one.modules.game.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Html5GameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Html5GameActivity substitute = (Html5GameActivity)target;
    substitute.gameId = substitute.getIntent().getIntExtra("gameId", 0);
    substitute.title = substitute.getIntent().getStringExtra("name");
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
