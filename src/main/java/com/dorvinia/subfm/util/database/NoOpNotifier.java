/*
 * Runnable that DownloadDao.notifyAllPaused posts once per listener. It keeps the owner and the
 * listener, and its run method calls nothing.
 */
package com.dorvinia.subfm.util.database;

final class NoOpNotifier implements Runnable
{
    final DownloadDao owner;
    final DownloadListener listener;
    
    NoOpNotifier(DownloadDao downloadDao, DownloadListener downloadListener)
    {
        super();
        owner = downloadDao;
        listener = downloadListener;
    }
    
    @Override
    public void run()
    {
    }
}
