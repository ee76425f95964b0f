/*
 * Posted by AlertUploadTask while uploads remain pending; it starts another pass through
 * alertUpload with the manager's stored start time and session key.
 */
package com.dorvinia.subfm.status;

import android.os.RemoteException;

import com.dorvinia.subfm.base.log.Logger;

final class ResumeUploadTask implements Runnable {
	final AlertUploadTask task;

	ResumeUploadTask(AlertUploadTask task) {
		this.task = task;
	}

	public final void run() {
		try {
			// 恢复上传
			task.manager.alertUpload(task.manager.uploadStartTime, task.manager.sessionKey);
		} catch (RemoteException e) {
			Logger.exception(e);
		}
	}
}
