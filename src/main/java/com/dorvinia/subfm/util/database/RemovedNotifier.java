package com.dorvinia.subfm.util.database;

final class RemovedNotifier implements Runnable
{
    final DownloadDao owner;
    final DownloadListener listener;
    final long programId;

    RemovedNotifier(DownloadDao downloadDao, DownloadListener downloadListener, long programId1)
    {
        owner = downloadDao;
        listener = downloadListener;
        programId = programId1;
    }

    @Override
    public void run()
    {
        listener.onDownloadRemoved(programId);
    }
}
