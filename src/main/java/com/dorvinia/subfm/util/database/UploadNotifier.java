/*
 * Runnable that UploadDao.notifyChanged posts, holding that DAO.
 */
package com.dorvinia.subfm.util.database;

final class UploadNotifier implements Runnable {
    final UploadDao dao;
    
    UploadNotifier(final UploadDao daoPara) {
        dao = daoPara;
    }
    
    @Override
    public void run() {
    }
}
