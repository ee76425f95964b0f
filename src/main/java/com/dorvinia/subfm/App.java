/*
 * Holds the process-wide services as lazily created statics, so every caller shares one data
 * center, scene queue, radio dispatcher, notifier and config. Most getters are synchronized on the
 * class and build their object on the first call. The data center is opened under the directory
 * from getUserDataPath. openDataCenter can replace the data center and closes the old one first.
 * Most getters read AppIntents.appContext, so the application object must have set it before the
 * first call.
 */
package com.dorvinia.subfm;

import com.dorvinia.subfm.audioengine.PlayerManager;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.TimeUtils;
import com.dorvinia.subfm.coreservices.AuthManager;
import com.dorvinia.subfm.network.SceneQueue;
import com.dorvinia.subfm.notification.NotificationCenter;
import com.dorvinia.subfm.util.database.DataCenter;

/**
 * 应用的静态入口：数据中心、播放器、场景队列、通知中心、配置
 */
public final class App
{
	/** 设置页显示的积分，由积分回调写入 */
	public static int bonusPoints;

	private static DataCenter dataCenter;
	private static SceneQueue sceneQueue;
	private static NotificationCenter notifier;
	private static AppConfig config;
	private static AppRadioDispatcher radioDispatcher;

	private App()
	{
	}

	/**
	 * 唯一的数据中心，第一次调用时打开（需要 AppIntents.appContext 已设置）
	 */
	public static synchronized DataCenter getDataCenter()
	{
		if (dataCenter == null)
			openDataCenter();
		return dataCenter;
	}

	/**
	 * （重新）打开数据中心：关闭旧的，按当前用户目录打开所有表与存储
	 */
	public static synchronized DataCenter openDataCenter()
	{
		if (dataCenter != null)
			dataCenter.closeDatabase();
		DataCenter dc = new DataCenter(getUserDataPath());
		// A failed open is only logged; the new data center is still stored and returned either
		// way.
		if (!dc.openDatabase())
			Logger.error("open data center failed: %s", dc.userDir);
		dataCenter = dc;
		return dc;
	}

	/**
	 * 当前用户的数据目录，以 "/" 结尾；外部存储可用时位于 AppPaths.dataRoot 下
	 */
	public static String getUserDataPath()
	{
		String root;
		// Uses the internal files directory when TimeUtils.isStorageAvailable() is false or
		// AppPaths.init has not set dataRoot; e.g. dataRoot "/sd/files/data/" gives
		// "/sd/files/data/user/".
		if (TimeUtils.isStorageAvailable() && AppPaths.dataRoot != null)
			root = AppPaths.dataRoot;
		else
			root = AppIntents.appContext.getFilesDir().getAbsolutePath() + "/data/";
		return root + "user/";
	}

	/**
	 * 当前用户 id（会话中的 uid，未登录为 0）
	 */
	public static long getUserId()
	{
		// Opens the data center on first use through getDataCenter.
		return getDataCenter().session.uid;
	}

	public static PlayerManager getPlayer()
	{
		return PlayerManager.getInstance();
	}

	public static synchronized SceneQueue getSceneQueue()
	{
		if (sceneQueue == null)
			sceneQueue = new SceneQueue(new AuthManager(AppIntents.appContext));
		return sceneQueue;
	}

	public static synchronized AppRadioDispatcher getRadioDispatcher()
	{
		if (radioDispatcher == null)
			radioDispatcher = new AppRadioDispatcher();
		return radioDispatcher;
	}

	public static synchronized NotificationCenter getNotifier()
	{
		if (notifier == null)
			notifier = new NotificationCenter();
		return notifier;
	}

	public static synchronized AppConfig getConfig()
	{
		if (config == null)
			config = new AppConfig(AppIntents.appContext);
		return config;
	}
}
