/*
 * Interface of the core dispatcher as seen across binder. A ReqResp is submitted with send, which
 * returns an int, and cancel takes an int id. The other calls pass session and build information,
 * toggle foreground state, release or restart the service, and hand out further binder-backed
 * objects for connection info, network events, the downloader and service status. Each method may
 * throw RemoteException when the call crosses processes.
 */
package com.dorvinia.subfm.coreservices;

import com.dorvinia.subfm.download.ConnInfo;
import com.dorvinia.subfm.download.IDownloader;
import com.dorvinia.subfm.status.ServiceStatus;

public interface CoreDispatcher extends android.os.IInterface {
    public int send(ReqResp resp) throws android.os.RemoteException;
    public Callback getSession() throws android.os.RemoteException;
    public void cancel(int netId) throws android.os.RemoteException;
    public void addConnPoolMonitor(ConnPoolMonitor monitor) throws android.os.RemoteException;
    public void reportInfo(String id, String account, String nickName, String buildTime) throws android.os.RemoteException;
    public void setForeground(boolean isForeground) throws android.os.RemoteException;
    public void release() throws android.os.RemoteException;
    public String getSessionId() throws android.os.RemoteException;
    public void restart() throws android.os.RemoteException;
    public ConnInfo getConnInfo() throws android.os.RemoteException;
    public NetworkEvent getNetworkEvent() throws android.os.RemoteException;
    public IDownloader getDownloader() throws android.os.RemoteException;
    public ServiceStatus getServiceStatus() throws android.os.RemoteException;
}
