package com.dorvinia.subfm.download;

/**
 * Posted when a download thread ends: starts the next queued download ("alertDownload").
 */
final class DownloadCompleteTask implements Runnable {
	final DownloadRunnable task;

	DownloadCompleteTask(DownloadRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Holds the ended runnable only to reach its owner.
		task.owner.alertDownload();
	}
}
