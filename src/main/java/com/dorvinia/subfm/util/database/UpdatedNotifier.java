/*
 * Runnable that DownloadDao.notifyUpdated posts to the application handler so that a listener's
 * onDownloadUpdated receives the programId on the handler's thread.
 */
package com.dorvinia.subfm.util.database;

final class UpdatedNotifier implements Runnable
{
    final DownloadDao owner;
    final DownloadListener listener;
    final long programId;

    UpdatedNotifier(DownloadDao downloadDao, DownloadListener downloadListener, long programId)
    {
        owner = downloadDao;
        listener = downloadListener;
        this.programId = programId;
    }

    @Override
    public void run()
    {
        listener.onDownloadUpdated(programId);
    }
}
