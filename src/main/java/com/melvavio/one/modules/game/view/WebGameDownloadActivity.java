/*
 * Routes a native game reached through /game/open without showing its own screen. It opens the app
 * if it is installed, starts the installer when the stored state for the url is 3, or otherwise
 * queues a download and opens the personal screen, then always finishes. The routed url and
 * picture are URL-decoded first, and the decoded url is both the download address and the
 * preference key holding that state. The target file is the package name plus .apk in the download
 * manager's folder, and isInsideFolder rejects names that would resolve outside it.
 */
package com.melvavio.one.modules.game.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DownloadHelper;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.personal.MeActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.download.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@Route(path = "/game/open")
public class WebGameDownloadActivity extends AppCompatActivity {
	@Autowired
	String gameName;
	@Autowired
	int gameId;
	@Autowired
	String packageName;
	@Autowired
	String url;
	@Autowired
	String picture;
	private String decodedUrl;
	private String decodedPicUrl;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_game_download);

		ARouter.getInstance().inject(this);

		//下载
		DownloadManager downloadManager = DownloadService.getDownloadManager();
		String.format("name=%s,url=%s,packageName=%s, gameId=%s", gameName, url, packageName, gameId);
		try {
			// Both values are percent-decoded as UTF-8, a charset every JVM supports, so the
			// exception does not occur in practice.
			decodedUrl = URLDecoder.decode(url, "utf-8");
			decodedPicUrl = URLDecoder.decode(picture, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(DownloadService.getDownloadManager().getTargetFolder(), packageName + ".apk");
		// A package name containing path segments such as ../ would resolve outside the download
		// folder; the activity then closes without doing anything.
		if (!isInsideFolder(new File(String.valueOf(DownloadService.getDownloadManager().getTargetFolder())), file)) {
			finish();
			return;
		}

		SystemUtils systemUtils = SystemUtils.getInstance();
		if (systemUtils.isAppInstalled(this, packageName)) {
			//打开
			DownloadHelper.getInstance().launchApp(this, packageName);
		} else if (PreferenceStore.getInstance(this).getInt(decodedUrl, 1) == 3) {
			//安装
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = FileProvider.getUriForFile(this, "com.melvavio.one.fileprovider", file);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(intent);
			} else {
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		} else {
			//下载
			MobclickAgent.onEvent(this, "CodePGameDownloadId");
			Intent downloadsIntent = new Intent(this, MeActivity.class);
			downloadsIntent.putExtra("CodePGameDownloadId", true);
			GameBean gameBean = new GameBean();
			gameBean.setName(gameName);
			gameBean.setUrl(decodedUrl);
			gameBean.setPackageName(packageName);
			gameBean.setPicture(decodedPicUrl);

			GetRequest request = OkGo.get(decodedUrl)
					.headers("headerKey1", "headerValue1")
					.headers("headerKey2", "headerValue2")
					.params("paramKey1", "paramValue1", new boolean[0])
					.params("paramKey2", "paramValue2", new boolean[0]);

			// Queues the file under the name packageName.apk with the GameBean attached; the
			// listener ignores progress, finish and errors.
			downloadManager.addTask(packageName + ".apk", decodedUrl, gameBean, request, new com.lzy.okserver.listener.DownloadListener() {
				@Override
				public void onProgress(com.lzy.okserver.download.DownloadInfo task) {
				}

				@Override
				public void onFinish(com.lzy.okserver.download.DownloadInfo task) {
				}

				@Override
				public void onError(com.lzy.okserver.download.DownloadInfo task, String filePath, Exception e) {
				}
			});
			startActivity(downloadsIntent);
		}

		// Every branch reaches this call, so the activity never stays on screen.
		finish();
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links. The base gets a trailing
	 * separator so that a sibling such as downloads2 does not pass as inside downloads. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
