package com.dorvinia.subfm.net.connection;

import com.dorvinia.subfm.base.log.Logger;

/**
 * The one sink of link, network, download and upload statistics events.
 */
public class EventDispatcher {
	/**
	 * type: 4-7 link statuses, 10003/10004 network up/down, 10101/10102 request stats, 10301/10302 download stats,
	 * 10501/10502 upload stats.
	 */
	public void dispatch(int type, int code, String msg, Object data) {
		// The base sink only logs the event.
		Logger.debug("event type=%d code=%d msg=%s data=%s", Integer.valueOf(type), Integer.valueOf(code), msg, data);
	}
}
