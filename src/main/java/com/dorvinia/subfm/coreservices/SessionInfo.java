/*
 * Keeps the session label, last server time and session key in a local Callback binder that also
 * implements Prefs. Setting the time also forwards it to TimeUtils, so both copies stay in step
 * when the setter is used.
 */
package com.dorvinia.subfm.coreservices;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.TimeUtils;

public final class SessionInfo extends CallbackStub implements Prefs{
	public String session;
	public long serverTime;
	public byte[] sessionKey;
	
	@Override
	public final long getLastTime() {
		return serverTime;
	}

	@Override
	public final void setLastTime(long time) {
		this.serverTime = time;
		TimeUtils.setServerTime(time);
	}

	@Override
	public final void setLabel(String session) {
		this.session = session;
		Logger.log("mSession is %s", session);
	}

	@Override
	public final void setSessionKey(byte[] key) {
		this.sessionKey = key;
	}

	@Override
	public final String getLabel() {
		return this.session;
	}

	@Override
	public final void reset() {
		this.session = "";
		this.serverTime = 0;
		this.sessionKey = new byte[0];
	}
}
