package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.model.Download;

final class DeletedNotifier implements Runnable
{
    final DownloadDao owner;
    final DownloadListener listener;
    final Download download;

    DeletedNotifier(DownloadDao downloaddao, DownloadListener downloadlistener, Download download1)
    {
        super();
        owner = downloaddao;
        listener = downloadlistener;
        download = download1;
    }

    @Override
    public void run()
    {
        listener.onDownloadChanged(download.programId);
    }
}
