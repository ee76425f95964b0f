/*
 * Application entry point that publishes itself and its context in statics and reads server
 * settings from resources. It then prepares the storage paths, the data center and the scene
 * queue, in that order.
 */
package com.dorvinia.subfm;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用对象：保存上下文、主线程 Handler、服务器地址设置，打开数据中心并创建核心服务
 */
public class LizhiFMApplication extends Application
{
	public static LizhiFMApplication instance;
	/** 主线程 Handler */
	public static Handler handler = new Handler(Looper.getMainLooper());

	/** 上传服务器 */
	public String uploadHost;
	public int uploadPort;
	/** FM 服务器（长连接）的主机与端口 */
	public String serverHost;
	public int[] serverPorts;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		AppIntents.appContext = getApplicationContext();
		// Recreated on the main looper, as the field initializer already does.
		handler = new Handler(Looper.getMainLooper());
		this.uploadHost = getString(R.string.config_upload_host);
		this.uploadPort = getResources().getInteger(R.integer.config_upload_port);
		this.serverHost = getString(R.string.config_server_host);
		this.serverPorts = getResources().getIntArray(R.array.config_server_ports);
		// Must run before openDataCenter, because getUserDataPath reads AppPaths.dataRoot.
		AppPaths.init(this);
		App.openDataCenter();
		App.getSceneQueue();
	}
}
