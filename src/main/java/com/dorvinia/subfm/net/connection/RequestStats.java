/*
 * Collects timing, address, network and byte-count figures for one request or connection attempt.
 */
package com.dorvinia.subfm.net.connection;

public final class RequestStats {
	public long rtType;
	public long begin;
	public long end;
	public long cost;
	public int count;
	public IpAddress ipInfo;
	public boolean socket;
	public int netType;
	public int err;
	public long tx;
	public long rx;

	public final String toString() {
		// time is derived as end minus begin and printed apart from cost, e.g. begin 1000 and end
		// 1250 print time:250.
		return String.format("rtType:%d begin:%d, end:%d time:%d cost:%d count:%d ipInfo:%s socket:%b netType:%d err:%d tx:%d rx:%d", new Object[]{Long.valueOf(this.rtType), Long.valueOf(this.begin), Long.valueOf(this.end), Long.valueOf(this.end - this.begin), Long.valueOf(this.cost), Integer.valueOf(this.count), this.ipInfo, Boolean.valueOf(this.socket), Integer.valueOf(this.netType), Integer.valueOf(this.err), Long.valueOf(this.tx), Long.valueOf(this.rx)});
	}
}
