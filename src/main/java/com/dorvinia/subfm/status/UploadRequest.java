/*
 * One request for UploadSocketMgr.sendRequest: respData stays null until a response is read, which
 * happens only when needResponse is set.
 */
package com.dorvinia.subfm.status;

import com.dorvinia.subfm.model.Upload;

public final class UploadRequest {
	int cmd;
	byte[] reqData;
	byte[] respData;
	boolean needResponse;
	Upload upload;

	public UploadRequest(int cmd, byte[] reqData, Upload upload, boolean needResponse) {
		this.cmd = cmd;
		this.reqData = reqData;
		this.respData = null;
		this.upload = upload;
		this.needResponse = needResponse;
	}
}
