/*
 * Reads the account-enabled flag from a boolean resource once, at construction, and exposes it
 * through an immutable AccountConfig.
 */
package com.dorvinia.subfm;

import android.content.Context;

/**
 * 应用配置，取自资源 (res/values/config.xml)
 */
public final class AppConfig
{
	public final AccountConfig accountConfig;

	public AppConfig(Context context)
	{
		// The resource is read only here, so the value is fixed for the life of the instance that
		// App.getConfig caches.
		this.accountConfig = new AccountConfig(context.getResources().getBoolean(R.bool.config_account_enabled));
	}

	/**
	 * 帐号配置：是否启用帐号（第三方授权的本地保存与同步）
	 */
	public static final class AccountConfig
	{
		private final boolean accountEnabled;

		public AccountConfig(boolean accountEnabled)
		{
			this.accountEnabled = accountEnabled;
		}

		public final boolean isAccountEnabled()
		{
			return this.accountEnabled;
		}
	}
}
