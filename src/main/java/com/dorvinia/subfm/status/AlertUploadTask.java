/*
 * Runs one upload pass on a shared UploadManager, whose fields hold all progress state. It takes
 * the next queued upload and restores its saved .prop state. It then makes sure the upload socket
 * is connected and either starts a new upload or resumes one, sending parts until uploadedSize
 * reaches totalSize and then committing. The finally block clears the active task, closes the
 * input stream, and reports and resets the run's statistics. While uploads remain pending, it
 * posts a ResumeUploadTask for another pass.
 */
package com.dorvinia.subfm.status;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.coreservices.AppServices;
import com.dorvinia.subfm.util.TraceUtils;

import java.io.File;
import java.io.IOException;

final class AlertUploadTask implements Runnable {

	final UploadManager manager;
	final long startTime;
	final String sessionKey;
	
	/**
	 * Once connected, startTime and sessionKey are copied onto the manager, where ResumeUploadTask
	 * reads them back; startTime also fills in an upload that has no recorded start.
	 */
	AlertUploadTask(UploadManager manager, long startTime, String sessionKey) {
		this.manager = manager;
		this.startTime = startTime;
		this.sessionKey = sessionKey;
	}

	public final void run() {
		Logger.debug("[alertUpload] run");
		manager.refreshTimer();

		manager.runStartTime = System.currentTimeMillis();// 耗时计算的起始点
		manager.currentUpload = null;	// 当前正在上传的记录

		try {
			TraceUtils.startTrace();
			TraceUtils.startTiming();

			// With nothing queued the run returns at once, and the finally block skips all
			// per-upload cleanup because currentUpload is null.
			manager.currentUpload = manager.nextUpload();
			if (manager.currentUpload == null) {
				Logger.debug("[alertUpload] return because upload is null");
				return;// has nothing to do
			}

			manager.aborted = false;
			manager.prepareUpload();

			// The .prop file sits next to the upload's file and is named after the upload plus
			// .prop; if it exists but readProp fails, the current state is written over it.
			File propFile = new File(new File(manager.currentUpload.filePath).getParent(), manager.currentUpload.name + ".prop");
			if (propFile.exists()) {
				if (!manager.currentUpload.readProp(propFile)) {
					manager.currentUpload.writeProp(propFile);
				}
				if (manager.currentUpload.startTime == 0) {
					manager.currentUpload.startTime = startTime;
				}
			}

			// 确保连接成功
			UploadSocketMgr sm = UploadSocketMgr.getInstance();
			if (!sm.ensureConnected()) {
				Logger.debug("[alertUpload] can not connect the upload addr.");
				manager.aborted = true;
				
				manager.saveProp(new File(new File(manager.currentUpload.filePath).getParent(), manager.currentUpload.name + ".prop"));
				UploadManager.onConnectFailed();
				return;
			}
			
			manager.currentUpload.uploadStatus = 2;

			File propFile2 = new File(new File(manager.currentUpload.filePath).getParent(), manager.currentUpload.name + ".prop");
			manager.saveProp(propFile2);

			manager.sessionKey = sessionKey;
			manager.uploadStartTime = startTime;
			Logger.debug("mSessionKey:%s,timeout:%d", manager.sessionKey, manager.currentUpload.timeout);
			
			// 更新发送请求的字节统计
			manager.statStartTime = System.currentTimeMillis();
			// These are baselines for the finally block: if uploadedSize goes from 40000 to 100000
			// during this run, uploadedBytes reports 60000.
			manager.statStartOffset = manager.currentUpload.uploadedSize;
			
			// An uploadId of zero takes the startNewUpload path. A nonzero one is resumed unless
			// the clock has passed the upload's timeout value, in which case its props are reset
			// and the upload is ended.
			if (manager.currentUpload.uploadId == 0) {
				manager.startNewUpload();
			} else if (System.currentTimeMillis() > manager.currentUpload.timeout) {// upload timed out
				Logger.error("[alertUpload] timeout currentUpload.timeout=" + manager.currentUpload.timeout);
				
				manager.resetProp(propFile);
				
				manager.endUpload(manager.currentUpload, true);
				return;
			}

			if (manager.aborted) {
				return;
			}
			
			// These are two separate checks rather than an else: if sendNextPart brings
			// uploadedSize up to totalSize, commitUpload runs in the same pass.
			if (manager.currentUpload.uploadId != 0 && manager.currentUpload.totalSize != manager.currentUpload.uploadedSize) {
				manager.sendNextPart();
			}
			if (manager.currentUpload.uploadId != 0 && manager.currentUpload.totalSize == manager.currentUpload.uploadedSize) {
				manager.commitUpload();
			}
		} catch (Exception e) {
			Logger.exception(e);
		} finally {
			// Cleared under manager.lock so code synchronizing on that lock sees the task as
			// finished.
			synchronized (manager.lock) {
				manager.activeTask = null;
			}
			
			if (manager.currentUpload != null) {
				try {
					if (manager.inputStream != null) {
						manager.inputStream.close();
						manager.releaseInputStream();
					}
				} catch (IOException e) {
					Logger.error("inputStream close error!");
				}
				
				if (manager.currentUpload.uploadId != 0) {
					// Statistics are dispatched only when the run recorded an error or a send;
					// afterwards every field except startTime is reset so the next run counts from
					// zero.
					if (manager.uploadStats.errorCode != 0 || manager.uploadStats.sendCount != 0) {
						manager.statEndTime = System.currentTimeMillis();
						manager.statEndOffset = manager.currentUpload.uploadedSize;
						manager.uploadStats.totalTime = manager.statEndTime - manager.statStartTime;
						manager.uploadStats.uploadedBytes = manager.statEndOffset - manager.statStartOffset;
						manager.uploadStats.uploadId = manager.currentUpload.uploadId;
						
						AppServices.getInstance().dispatcher.dispatch(10501, 0, null, manager.uploadStats);

						// 重置uploadstats
						manager.uploadStats.totalTime = 0;
						manager.uploadStats.uploadedBytes = 0;
						manager.uploadStats.stage = 0;
						manager.uploadStats.errorCode = 0;
						manager.uploadStats.address = null;
						manager.uploadStats.retryCount = 0;
						manager.uploadStats.sendCount = 0;
						manager.uploadStats.recvCount = 0;
						manager.uploadStats.uploadId = 0;
					}
				}
				
				manager.statStartOffset = 0;
				manager.statEndOffset = 0;
				manager.statStartTime = 0;
				manager.statEndTime = 0;
				
				manager.runStartTime = 0;
				manager.refreshTimer();
				
				manager.afterUpload();
			}
			
			// Tracing stops only once the queue is empty; otherwise the next pass is posted to the
			// manager's handler.
			if (manager.pendingUploads.size() > 0) {// still has pending uploads
				manager.handler.post(new ResumeUploadTask(this));
			} else {
				TraceUtils.stopTrace();
				TraceUtils.stopTiming();
				Logger.debug("finish alertUpload...");
			}
		}
	}
}
