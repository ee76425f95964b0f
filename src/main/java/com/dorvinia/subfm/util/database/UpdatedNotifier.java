package com.dorvinia.subfm.util.database;

final class UpdatedNotifier implements Runnable
{
    final DownloadDao owner;
    final DownloadListener listener;
    final long programId;

    UpdatedNotifier(DownloadDao downloadDao, DownloadListener downloadListener, long programId1)
    {
        owner = downloadDao;
        listener = downloadListener;
        programId = programId1;
    }

    @Override
    public void run()
    {
        listener.onDownloadUpdated(programId);
    }
}
