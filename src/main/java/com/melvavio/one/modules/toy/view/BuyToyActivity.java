/*
 * A screenless step that reads the name and url extras, hands the decoded url to another app and
 * finishes at once, whether or not anything could be opened. The purchase analytics event is sent
 * only when a url was decoded.
 */
package com.melvavio.one.modules.toy.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvavio.one.Utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 购买玩具：路由 "/toy/purchase" 带来的购买地址（url，已编码）交给淘宝（已安装时）或浏览器打开，然后关闭。
 */
@Route(path = "/toy/purchase")
public class BuyToyActivity extends AppCompatActivity {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String name = getIntent().getStringExtra("name");
    String url = SystemUtils.getInstance().decodeUrl(getIntent().getStringExtra("url"));
    if(url != null) {
      // The installed-app route is taken only for http or https links; any other scheme, or a
      // missing app, falls to the generic ACTION_VIEW intent below.
      if(SystemUtils.getInstance().isAppInstalled(this, "com.taobao.taobao") && (url.startsWith("http:") || url.startsWith("https:"))) {
        SystemUtils.getInstance().openLink(this, url);
      } else {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // startActivity throws when no activity handles the intent; the failure is only logged,
        // and the activity still finishes.
        try {
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      HashMap<String, String> map = new HashMap<>();
      map.put("type", name);
      MobclickAgent.onEvent(this, "AllUserToyBuyId", map);
    }
    finish();
  }
}
