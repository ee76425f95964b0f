/*
 * Download-service operations callable across processes; DownloaderProxy and DownloaderStub
 * marshal each of them with the same argument order.
 */
package com.dorvinia.subfm.download;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorvinia.subfm.model.Download;

public interface IDownloader extends IInterface {
	public void addTaskToPath(Download task, String filePath)
			throws RemoteException;

	public void removeTask(Download task) throws RemoteException;

	public void setTaskState(long taskId, boolean isPaused)
			throws RemoteException;

	/**
	 * The first three arrays carry input and receive results, while speeds and running only
	 * receive results.
	 */
	public void queryProgress(long[] programIds, int[] currentSizes, int[] totalSizes,
							  float[] speeds, boolean[] running) throws RemoteException;

	public void alertDownload() throws RemoteException;

	public boolean isRunning() throws RemoteException;
}
