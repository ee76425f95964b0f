package com.dorvinia.subfm.audioengine;

/**
 * 播放器事件。state：0 准备中，1 停止，2 缓冲中，3 播放中，4 暂停；可能来自任意线程
 */
public interface PlayerListener {
	/**
	 * changed is false only for the notice sent when play starts preparing.
	 */
	void onPlayerStateChanged(String url, int state, long position, boolean changed);

	void onBufferingEvent(String url, int percent);

	void onPlayerError(String url, int code);
}
