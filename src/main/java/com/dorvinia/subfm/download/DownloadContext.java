/*
 * Plain mutable record of one download's statistics, with public fields and no logic beyond a
 * debug string.
 */
package com.dorvinia.subfm.download;

import com.dorvinia.subfm.net.connection.IpAddress;

public class DownloadContext {
	public long timestamp; // 统计时间
	public IpAddress serverAddress; // 服务器IP
	public int netType; // 网络类型
	public int success; // 是否成功
	public int cost; // 消耗时间
	public int errType; // 错误类型
	public int errCode; // 错误代码
	public String cdn;
	public long programId; // 节目Program Id
	public int rate; // 当前使用的码率

	@Override
	public String toString() {
		// Labels differ from field names: timestamp prints as time and success as ifSuc.
		return "DownloadContext [time=" + timestamp + ", ip=" + serverAddress
				+ ", netType=" + netType + ", ifSuc=" + success + ", cost="
				+ cost + ", errType=" + errType + ", errCode=" + errCode
				+ ", cdn=" + cdn + ", programId=" + programId + ", rate="
				+ rate + "]";
	}

}
