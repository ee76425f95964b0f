/*
 * Launch screen. It reads the cached ad, starts a background request for a fresh one and checks
 * the intent for an update notification. If a cached ad exists and AdManager allows showing it,
 * the ad image fills the screen until a timed OpenHomeRunnable opens the home screen; otherwise
 * home opens at once. openHome guards against running twice, and onDestroy cancels the pending
 * timer.
 */
package com.dorvinia.subfm.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONObject;

import com.dorvinia.lib.image.loader.RemoteImageLoader;
import com.dorvinia.subfm.App;
import com.dorvinia.subfm.Sub.ads.AdManager;
import com.dorvinia.subfm.Sub.ads.AppHelper;
import com.dorvinia.subfm.Sub.check.activity.SubCheckActivity;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.StringUtils;

import java.io.File;

/**
 * 启动界面：请求并缓存开机广告，需要时显示缓存的广告，然后打开首页；
 * 升级通知（AppHelper.createUpdateIntent）带来的意图打开已下载的升级包的安装界面
 */
public class EntryPointActivity extends BaseActivity {
	/** 广告没有给出时长时显示的毫秒数 */
	static final long AD_SHOW_MS = 2000L;
	/** ApkFetchThread 保存升级包的文件名 */
	static final String UPDATE_APK_NAME = "BaiJiaJiangTan.apk";

	/**
	 * Main-looper handler, so the delayed switch to the home screen runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable openHomeRunnable = new OpenHomeRunnable(this);
	/**
	 * Set once home is opened, so neither the timer nor any other caller can start the home screen
	 * twice.
	 */
	boolean homeOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getDataCenter();
		App.getSceneQueue();
		// the cached ad is read before the new request rewrites it
		JSONObject ad = AdManager.readCachedAd();
		new AdRequestThread().start();
		handleUpdateIntent(getIntent());

		String image = adImageUrl(ad);
		if (ad != null && AdManager.shouldShowAd()) {
			AdManager.markAdShown();
			showAd(image);
			handler.postDelayed(openHomeRunnable, adShowMs(ad));
		} else {
			openHome();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleUpdateIntent(intent);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(openHomeRunnable);
		super.onDestroy();
	}

	/** 升级通知：打开已下载的升级包的安装界面；返回是否处理了 */
	final boolean handleUpdateIntent(Intent intent) {
		// Only intents whose type extra equals the update-notification marker are handled; all
		// others, including a normal launch, return false.
		if (intent == null || !"update_nofification".equals(intent.getStringExtra("nofification_type"))) {
			return false;
		}
		int updateType = intent.getIntExtra("update_type", 0);
		// The package is expected under a fixed name in the download folder. Whether it exists is
		// only logged, and the installer is started either way.
		File apk = new File(App.getDataCenter().getDownloadPath(), UPDATE_APK_NAME);
		Logger.info("update notification: type = %s, apk = %s, exists = %s", updateType, apk.getAbsolutePath(), apk.exists());
		Intent install = AppHelper.createInstallIntent(apk.getAbsolutePath());
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(install);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return true;
	}

	private void showAd(String image) {
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		if (!StringUtils.isEmpty(image)) {
			RemoteImageLoader.getInstance().display(image, imageView);
		}
	}

	/** 广告显示的毫秒数："duration"（秒），没有时 AD_SHOW_MS */
	static long adShowMs(JSONObject ad) {
		// "duration" is in seconds, so 3 gives 3000 ms; a missing, zero or negative value falls
		// back to AD_SHOW_MS.
		int seconds = ad.optInt("duration", 0);
		return seconds > 0 ? seconds * 1000L : AD_SHOW_MS;
	}

	/** 广告图片地址："image" */
	static String adImageUrl(JSONObject ad) {
		return ad == null ? null : ad.optString("image", null);
	}

	/** 打开首页并结束启动界面 */
	final void openHome() {
		// The isFinishing check also stops a late timer from launching home after the screen has
		// been closed.
		if (homeOpened || isFinishing()) {
			return;
		}
		homeOpened = true;
		startActivity(new Intent(this, SubCheckActivity.class));
		finish();
	}
}
