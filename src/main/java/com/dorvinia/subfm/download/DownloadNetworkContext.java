/*
 * Extends the download record with connection lifetime, downloaded size and speed, and overrides
 * the debug string to include them.
 */
package com.dorvinia.subfm.download;

public final class DownloadNetworkContext extends DownloadContext {
	/**
	 * 存活时间
	 */
	public int aliveTime;
	/**
	 * 下载数据大小
	 */
	public int downloadSize;
	/**
	 * 下载速度
	 */
	public int speed;

	@Override
	public final String toString() {
		// Lists each inherited field itself instead of calling super, so a field added to the
		// parent must be added here too.
		return "DownloadNetworkContext [time=" + timestamp + ", ip="
				+ serverAddress + ", netType=" + netType + ", ifSuc="
				+ success + ", cost=" + cost + ", errType=" + errType
				+ ", errCode=" + errCode + ", cdn=" + cdn + ", programId="
				+ programId + ", rate=" + rate + ", aliveTime=" + aliveTime
				+ ", downloadSize=" + downloadSize + ", speed=" + speed + "]";
	}
}
