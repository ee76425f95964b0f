/*
 * Carries a list id and a programme from PlaybackController.notifyItemChanged to
 * dispatchItemChanged, so listeners are told on the main thread even when the change happened on
 * another thread.
 */
package com.dorvinia.subfm.audioengine.playback;

import com.dorvinia.subfm.model.ProgramItem;

/**
 * 在主线程告诉监听者当前节目变了
 */
final class ItemChangedTask implements Runnable {
	final PlaybackController owner;
	final long listId;
	final ProgramItem item;

	ItemChangedTask(PlaybackController owner, long listId, ProgramItem item) {
		this.owner = owner;
		this.listId = listId;
		this.item = item;
	}

	@Override
	public final void run() {
		owner.dispatchItemChanged(listId, item);
	}
}
