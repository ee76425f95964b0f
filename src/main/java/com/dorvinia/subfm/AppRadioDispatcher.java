/*
 * Ignores both arguments and only makes the album cache deliver its pending notifications.
 */
package com.dorvinia.subfm;

/**
 * 电台信息变化的分发：通知电台存储的监听者
 */
public final class AppRadioDispatcher
{
	public final void dispatch(Object radio, Object data)
	{
		App.getDataCenter().albumCache.dispatchPending();
	}
}
