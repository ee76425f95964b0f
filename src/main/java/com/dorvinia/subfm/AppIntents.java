/*
 * Holds the application context set at startup and uses it to open the shared preferences file
 * under a fixed name.
 */
package com.dorvinia.subfm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用上下文与共享配置文件名
 */
public final class AppIntents
{
	public static final String PREFERENCES_NAME = "com.dorvinia.subfm_preferences";

	/** Application context，在 LizhiFMApplication.onCreate 中设置 */
	public static Context appContext;

	private AppIntents()
	{
	}

	public static String getPreferencesName()
	{
		return PREFERENCES_NAME;
	}

	public static SharedPreferences getPrefs()
	{
		// Mode 0 is Context.MODE_PRIVATE; this throws NullPointerException if appContext has not
		// been set yet.
		return appContext.getSharedPreferences(getPreferencesName(), 0);
	}
}
