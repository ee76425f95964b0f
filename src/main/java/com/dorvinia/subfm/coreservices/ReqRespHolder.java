/*
 * Holds a ReqResp with a code and thread id, plus connect and disconnect.
 */
package com.dorvinia.subfm.coreservices;

public abstract interface ReqRespHolder {

	public abstract ReqResp getReqResp();

	public abstract int getCode();

	public abstract void connect();

	public abstract int getThreadId();

	public abstract void disconnect();
}
