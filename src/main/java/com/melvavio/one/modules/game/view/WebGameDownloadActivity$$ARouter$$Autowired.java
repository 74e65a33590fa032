/*
 * Copies WebGameDownloadActivity's routed fields from the launching intent. The extras name,
 * gameId, packageName, url and pic go to gameName, gameId, packageName, url and picture, with
 * gameId defaulting to 0 and strings to null. The activity runs this through ARouter.inject before
 * using any of them.
 */
package com.melvavio.one.modules.game.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebGameDownloadActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebGameDownloadActivity substitute = (WebGameDownloadActivity)target;
    substitute.gameName = substitute.getIntent().getStringExtra("name");
    substitute.gameId = substitute.getIntent().getIntExtra("gameId", 0);
    substitute.packageName = substitute.getIntent().getStringExtra("packageName");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.picture = substitute.getIntent().getStringExtra("pic");
  }
}
