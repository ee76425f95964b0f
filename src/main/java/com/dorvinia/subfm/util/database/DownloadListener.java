/*
 * Four callbacks, each given the id of the program whose download entry changed.
 */
package com.dorvinia.subfm.util.database;

/**
 * 下载表变化的监听者（由 DownloadDao 在主线程回调）
 */
public interface DownloadListener
{
	void onDownloadChanged(long programId);

	void onDownloadFinished(long programId);

	void onDownloadRemoved(long programId);

	void onDownloadUpdated(long programId);
}
