/*
 * Runnable that DownloadDao posts to the application handler so that a listener's
 * onDownloadFinished receives the programId on the handler's thread.
 */
package com.dorvinia.subfm.util.database;

final class FinishedNotifier implements Runnable
{
    final DownloadDao owner;
    final DownloadListener listener;
    final long programId;

    FinishedNotifier(DownloadDao downloadDao, DownloadListener downloadListener, long programId)
    {
        owner = downloadDao;
        listener = downloadListener;
        this.programId = programId;
    }

    @Override
    public void run()
    {
        listener.onDownloadFinished(programId);
    }
}
