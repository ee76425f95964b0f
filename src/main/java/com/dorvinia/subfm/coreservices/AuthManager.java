/*
 * Runs the core service's work on a dedicated "CoreService" HandlerThread. send, cancel, release
 * and restart wrap themselves in task objects submitted to taskRunner, so queue and link work
 * happens on that looper rather than on the caller's thread. Answers are posted back through
 * handler, which uses the same looper. The constructor also publishes the looper, handler, event
 * dispatcher and network monitor into the AppServices singleton. It then builds the queue,
 * session, link and transfer managers, and registers for connectivity changes.
 */
package com.dorvinia.subfm.coreservices;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteCallbackList;

import com.dorvinia.subfm.download.ConnInfo;
import com.dorvinia.subfm.download.DownloadManager;
import com.dorvinia.subfm.download.IDownloader;
import com.dorvinia.subfm.net.connection.EventDispatcher;
import com.dorvinia.subfm.status.ServiceStatus;
import com.dorvinia.subfm.status.UploadManager;

/**
 * The core service (the {@link CoreDispatcher} implementation), run in the app's own process.
 * Its work runs on one core looper thread; requests go out over the long link of {@link ConnectionManager}.
 */
public final class AuthManager extends CoreDispatcherStub {
	final Looper looper;
	/** runs the SyncTasks; the same looper as the long link */
	final Handler taskRunner;
	/** posts the answers to the requesters */
	final Handler handler;
	final RequestQueue requestQueue;
	final SessionInfo session;
	final AutoAuthListener listener;
	final ConnectionManager connection;
	/**
	 * Holds registered ConnPoolMonitors. ConnectionManager broadcasts link state to them.
	 */
	final RemoteCallbackList monitors = new RemoteCallbackList();
	final DownloadManager downloadManager;
	final UploadManager uploadManager;
	boolean foreground;
	String accountId;
	String account;
	String nickName;
	String buildTime;

	public AuthManager(Context context) {
		HandlerThread thread = new HandlerThread("CoreService");
		thread.start();
		this.looper = thread.getLooper();
		this.taskRunner = new Handler(looper);
		this.handler = new Handler(looper);
		// The looper and handler are replaced on every construction, while an existing dispatcher
		// or network monitor is reused. These assignments must precede the ConnectionManager,
		// whose constructor reads the dispatcher.
		AppServices services = AppServices.getInstance();
		services.looper = looper;
		services.handler = handler;
		if (services.dispatcher == null) {
			services.dispatcher = new EventDispatcher();
		}
		if (services.authService == null) {
			services.authService = new NetworkMonitor();
		}
		this.requestQueue = new RequestQueue((byte) 0);
		this.session = new SessionInfo();
		this.listener = new AuthDispatcher(this);
		this.connection = new ConnectionManager(this, looper);
		this.downloadManager = new DownloadManager(looper);
		this.downloadManager.context = context;
		this.uploadManager = new UploadManager(looper);
		// Passing taskRunner makes the receiver's onReceive run on the core looper.
		context.registerReceiver(new NetworkStateReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, taskRunner);
	}

	/** Reports a failed sign-in to every request that waits for it and drops them. */
	static void notifyFailure(AuthManager owner, String msg) {
		RequestQueue queue = owner.requestQueue;
		for (int netId = 0; netId < queue.slots.length; netId++) {
			ReqRespHolder holder = queue.slots[netId];
			// A holder whose thread id is below zero has not been sent on the long link yet. Only
			// those get the failure (error type 3, code -1) and lose their slot; sent requests
			// await their own answers.
			if (holder != null && holder.getThreadId() < 0) {
				owner.handler.post(new RemoteSendRunnable(owner, holder, netId, 3, -1, msg));
				queue.removeFromQueue(netId);
			}
		}
	}

	@Override
	public final int send(ReqResp resp) {
		// The task's result is the assigned net id. Any non-Integer result, such as null, is
		// reported as -1.
		Object netId = new RequestSendTask(this, Integer.valueOf(-1), resp).submit(taskRunner);
		return netId instanceof Integer ? ((Integer) netId).intValue() : -1;
	}

	@Override
	public final Callback getSession() {
		return session;
	}

	/** Cancels the request of a net id. */
	@Override
	public final void cancel(int netId) {
		new CancelRequestTask(this, netId).submit(taskRunner);
	}

	@Override
	public final void addConnPoolMonitor(ConnPoolMonitor monitor) {
		// A null monitor is ignored instead of being registered.
		if (monitor != null) {
			monitors.register(monitor);
		}
	}

	@Override
	public final void reportInfo(String id, String account, String nickName, String buildTime) {
		this.accountId = id;
		this.account = account;
		this.nickName = nickName;
		this.buildTime = buildTime;
	}

	@Override
	public final void setForeground(boolean isForeground) {
		this.foreground = isForeground;
	}

	@Override
	public final void release() {
		new ClearQueueTask(this).submit(taskRunner);
	}

	@Override
	public final String getSessionId() {
		return session.session;
	}

	@Override
	public final void restart() {
		new SessionStopTask(this).submit(taskRunner);
	}

	/** Nothing defines the content of a connection info. */
	@Override
	public final ConnInfo getConnInfo() {
		return null;
	}

	@Override
	public final NetworkEvent getNetworkEvent() {
		// Exposes the NetworkMonitor published into AppServices by the constructor.
		return AppServices.getInstance().authService;
	}

	@Override
	public final IDownloader getDownloader() {
		return downloadManager;
	}

	@Override
	public final ServiceStatus getServiceStatus() {
		return uploadManager;
	}
}
