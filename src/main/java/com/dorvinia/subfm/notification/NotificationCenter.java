/*
 * Keeps a list of observers for each event name; post calls every observer registered for the
 * event with the event and its data. Every registration and lookup locks the map, and post calls
 * observers on a copy of the list, so an observer can register while it is being notified.
 */
package com.dorvinia.subfm.notification;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按事件名登记观察者的通知中心 (App.getNotifier())
 */
public final class NotificationCenter
{
	private final HashMap<String, List<NotificationObserver>> observers = new HashMap<String, List<NotificationObserver>>();

	/**
	 * 为事件 event 登记观察者 observer（同一观察者只登记一次）
	 */
	public final void addObserver(String event, NotificationObserver observer)
	{
		// A null event or observer is ignored rather than stored.
		if (event == null || observer == null)
			return;
		synchronized (observers)
		{
			List<NotificationObserver> list = observers.get(event);
			if (list == null)
			{
				list = new ArrayList<NotificationObserver>();
				observers.put(event, list);
			}
			if (!list.contains(observer))
				list.add(observer);
		}
	}

	/**
	 * 发出事件：观察者有 Context 时在其主线程上回调，否则在当前线程回调
	 */
	public final void post(final String event, final Object data)
	{
		List<NotificationObserver> list;
		synchronized (observers)
		{
			List<NotificationObserver> registered = observers.get(event);
			if (registered == null)
				return;
			list = new ArrayList<NotificationObserver>(registered);
		}
		for (final NotificationObserver observer : list)
		{
			Context context = observer.getObserverContext();
			if (context == null)
			{
				observer.onNotify(event, data);
			}
			else
			{
				// Each observer with a context gets a new Handler on that context's main looper,
				// so its call runs later on that thread rather than before post returns.
				new Handler(context.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						observer.onNotify(event, data);
					}
				});
			}
		}
	}
}
