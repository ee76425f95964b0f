/*
 * Unpacks MessageHolder messages on the dispatcher's looper and routes each one by its what code
 * to one of the dispatcher's abstract callbacks.
 */
package com.dorvinia.subfm.net.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
	final MessageDispatcher dispatcher;

	MessageHandler(MessageDispatcher messageDispatcher, Looper looper) {
		super(looper);
		dispatcher = messageDispatcher;
	}

	public final void handleMessage(Message message) {
		MessageHolder holder;
		// Codes 0, 1 and 2 match postStatus, postData and postFailure; any other code is dropped.
		switch (message.what) {
			case 0:
				holder = (MessageHolder) message.obj;
				dispatcher.onStatus(((Integer) holder.first).intValue(), holder.second, holder.third);
				return;
			case 1:
				holder = (MessageHolder) message.obj;
				dispatcher.onData((byte[]) holder.second, holder.third);
				return;
			case 2:
				holder = (MessageHolder) message.obj;
				dispatcher.onStatusFailure((String) holder.third, (Integer) holder.first, holder.second);
				return;
			default:
				return;
		}
	}
}
