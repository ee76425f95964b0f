/*
 * Runnable that DownloadDao.notifyChanged posts to the application handler, once per listener, so
 * that the listener's onDownloadChanged receives the download's programId on the handler's thread.
 */
package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.model.Download;

final class DeletedNotifier implements Runnable
{
    final DownloadDao owner;
    final DownloadListener listener;
    final Download download;

    DeletedNotifier(DownloadDao downloaddao, DownloadListener downloadlistener, Download download)
    {
        super();
        owner = downloaddao;
        listener = downloadlistener;
        this.download = download;
    }

    @Override
    public void run()
    {
        // Only the programId of the captured Download is passed on, read when the runnable runs.
        listener.onDownloadChanged(download.programId);
    }
}
