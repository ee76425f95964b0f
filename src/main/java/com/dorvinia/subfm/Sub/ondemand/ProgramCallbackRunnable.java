/*
 * Runs on the main handler's thread and hands a finished Keyword result to the callback held by
 * the ProgramGroupFetchThread that started the request.
 */
package com.dorvinia.subfm.Sub.ondemand;

import com.dorvinia.subfm.Sub.ads.Keyword;

final class ProgramCallbackRunnable implements Runnable {
	final ProgramListCallback owner;
	final Keyword result;

	ProgramCallbackRunnable(final ProgramListCallback callback, final Keyword result) {
		this.owner = callback;
		this.result = result;
	}

	public final void run() {
		this.owner.task.callback.onKeyword(this.result);
	}
}
