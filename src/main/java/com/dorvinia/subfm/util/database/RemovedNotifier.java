/*
 * Runnable that DownloadDao.notifyDeleted posts to the application handler so that a listener's
 * onDownloadRemoved receives the programId on the handler's thread.
 */
package com.dorvinia.subfm.util.database;

final class RemovedNotifier implements Runnable
{
    final DownloadDao owner;
    final DownloadListener listener;
    final long programId;

    RemovedNotifier(DownloadDao downloadDao, DownloadListener downloadListener, long programId)
    {
        owner = downloadDao;
        listener = downloadListener;
        this.programId = programId;
    }

    @Override
    public void run()
    {
        listener.onDownloadRemoved(programId);
    }
}
