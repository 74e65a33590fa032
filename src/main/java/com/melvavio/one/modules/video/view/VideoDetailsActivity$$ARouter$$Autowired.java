/*
 * Fills VideoDetailsActivity's intent-backed fields when ARouter's inject is called on it, reading
 * each extra under the same key as the field's name. A missing int extra becomes 0 and a missing
 * string becomes null. The serialization service is looked up, but none of these fields uses it.
 */
package com.melvavio.one.modules.video.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailsActivity substitute = (VideoDetailsActivity)target;
    substitute.albumId = substitute.getIntent().getIntExtra("albumId", 0);
    substitute.albumName = substitute.getIntent().getStringExtra("albumName");
    substitute.sets = substitute.getIntent().getIntExtra("sets", 0);
    substitute.videoId = substitute.getIntent().getIntExtra("videoId", 0);
    substitute.videoName = substitute.getIntent().getStringExtra("videoName");
    substitute.playIndex = substitute.getIntent().getIntExtra("playIndex", 0);
  }
}
