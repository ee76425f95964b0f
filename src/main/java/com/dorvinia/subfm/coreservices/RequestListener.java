/*
 * Callback that receives a ReqResp with counts, a version string and a buffer.
 */
package com.dorvinia.subfm.coreservices;

public abstract interface RequestListener
{
	public abstract void onRequest(int nCount, int nStartPos, int nIndex, String sVersion, ReqResp reqResp, byte[] buffer);
}
