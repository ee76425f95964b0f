package com.dorvinia.subfm.status;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.coreservices.AppServices;
import com.dorvinia.subfm.model.Upload;
import com.dorvinia.subfm.util.database.DataCenter;
import com.dorvinia.subfm.util.database.UploadDao;
import com.dorvinia.subfm.util.database.UploadTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The program upload service: sends the pending rows of the uploads table, one after the other,
 * over the upload socket ({@link UploadSocketMgr}).
 * <p>
 * Upload commands (bodies big-endian, as DataOutputStream writes them; every answer starts with an int rcode, 0 = ok):
 * <ul>
 * <li>{@link #CMD_START}: UTF sessionKey, long programId, long radioId, UTF name, UTF format, int totalSize,
 * UTF uploadPath → rcode, long uploadId, long validForMs</li>
 * <li>{@link #CMD_PART}: long uploadId, int offset, int length, the bytes → rcode, int receivedSize</li>
 * <li>{@link #CMD_COMMIT}: long uploadId, int totalSize → rcode</li>
 * </ul>
 * uploadStatus: 0/1 waiting, 2 running, 4 failed, 8 done.
 */
public final class UploadManager extends Binder implements ServiceStatus {
	public static final int CMD_START = 4097;
	public static final int CMD_PART = 4098;
	public static final int CMD_COMMIT = 4099;
	/**
	 * Each CMD_PART carries at most 32 KiB. A 100000-byte file goes as 32768, 32768, 32768 and
	 * 1696 bytes.
	 */
	public static final int PART_SIZE = 32 * 1024;
	public static final int STATUS_FAILED = 4;
	public static final int STATUS_DONE = 8;

	/**
	 * lock guards activeTask; pendingUploads is guarded by its own monitor.
	 */
	final Object lock = new Object();
	Runnable activeTask;
	final Handler handler;
	/**
	 * Single calls are synchronized, but a check followed by a remove must hold the list's
	 * monitor, as nextUpload does.
	 */
	final List pendingUploads = Collections.synchronizedList(new ArrayList());
	Upload currentUpload;
	boolean aborted;
	String sessionKey;
	long uploadStartTime;
	long runStartTime;
	long statStartTime;
	long statEndTime;
	long statStartOffset;
	long statEndOffset;
	final UploadStats uploadStats = new UploadStats();
	InputStream inputStream;
	private long streamPos;
	/**
	 * A single thread, so uploads run one after the other and never in parallel.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			afterUpload();
			refreshTimer();
		}
	};

	public UploadManager(Looper looper) {
		this.handler = new Handler(looper);
		// Registers this object for queryLocalInterface, so in-process callers get it directly
		// instead of a proxy.
		attachInterface(this, ServiceStatusProxy.DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == ServiceStatusProxy.TRANSACTION_alertUpload) {
			// Throws if the caller's interface token is not DESCRIPTOR.
			data.enforceInterface(ServiceStatusProxy.DESCRIPTOR);
			// Reads in the order the proxy wrote: the long, then the string.
			alertUpload(data.readLong(), data.readString());
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	/** Starts sending the pending uploads, unless a send is running. */
	@Override
	public final void alertUpload(long startTime, String sessionKey) throws RemoteException {
		synchronized (lock) {
			// A second request while a send runs is dropped, not queued.
			if (activeTask != null) {
				Logger.debug("[alertUpload] already running");
				return;
			}
			// Reloads from the table only when the queue is empty, so rows already queued are not
			// added twice.
			if (pendingUploads.isEmpty()) {
				loadPendingUploads();
			}
			activeTask = new AlertUploadTask(this, startTime, sessionKey);
			worker.execute(activeTask);
		}
	}

	private static UploadDao uploadDao() {
		DataCenter dc = App.getDataCenter();
		// With no data center there is no DAO, and callers then skip the database work.
		return dc == null ? null : dc.uploadDb;
	}

	/** Queues the rows of the uploads table that are not done or failed. */
	private void loadPendingUploads() {
		UploadDao dao = uploadDao();
		if (dao == null) {
			return;
		}
		// Status below STATUS_FAILED means waiting (0/1) or running (2), so rows left running are
		// queued again.
		Cursor cursor = dao.database.query(UploadTable.tableName, new String[] { UploadTable.COL_ID },
				UploadTable.COL_STATUS + " < " + STATUS_FAILED, UploadTable.COL_ID);
		List<Long> ids = new ArrayList<Long>();
		try {
			int col = cursor.getColumnIndex(UploadTable.COL_ID);
			// col is negative if the column is missing, and the loop then adds nothing.
			while (col >= 0 && cursor.moveToNext()) {
				ids.add(Long.valueOf(cursor.getLong(col)));
			}
		} finally {
			cursor.close();
		}
		// Rows are read after the cursor is closed; an id whose row is gone is skipped.
		for (Long id : ids) {
			Upload upload = dao.getUploadById(id.longValue());
			if (upload != null) {
				pendingUploads.add(upload);
			}
		}
	}

	/** While an upload runs, its progress is written to the table every second. */
	final void refreshTimer() {
		// Removes any pending tick first, so at most one progress timer is posted.
		handler.removeCallbacks(progressTask);
		boolean running;
		synchronized (lock) {
			// Read under lock; the timer stops posting itself once activeTask is null.
			running = activeTask != null;
		}
		if (running) {
			handler.postDelayed(progressTask, 1000L);
		}
	}

	final Upload nextUpload() {
		synchronized (pendingUploads) {
			// The check and the remove happen under the list's monitor, so two callers cannot take
			// the same upload.
			return pendingUploads.isEmpty() ? null : (Upload) pendingUploads.remove(0);
		}
	}

	final void prepareUpload() throws IOException {
		File file = new File(currentUpload.filePath);
		// A size of zero or less is taken from the file length.
		if (currentUpload.totalSize <= 0) {
			currentUpload.totalSize = (int) file.length();
		}
		inputStream = new FileInputStream(file);
		// streamPos counts the bytes the stream has passed; seekStream relies on it.
		streamPos = 0;
	}

	final void saveProp(File propFile) {
		currentUpload.writeProp(propFile);
	}

	/** Forgets the server session of the current upload and its .prop file. */
	final void resetProp(File propFile) {
		if (propFile != null && propFile.exists()) {
			propFile.delete();
		}
		// Zeroes the server upload id and the progress of the current upload.
		currentUpload.uploadId = 0;
		currentUpload.uploadedSize = 0;
	}

	private File propFile(Upload upload) {
		// The .prop file sits next to the upload file and is named after upload.name: name "show"
		// with file /a/b/x.mp3 gives /a/b/show.prop.
		return new File(new File(upload.filePath).getParent(), upload.name + ".prop");
	}

	private DataInputStream send(int cmd, byte[] body) throws IOException {
		// Counted as sent even when no answer comes back; recvCount grows only for an answer.
		UploadRequest req = UploadSocketMgr.getInstance().sendRequest(uploadStats, new UploadRequest(cmd, body, currentUpload, true));
		uploadStats.sendCount++;
		// A missing answer is thrown as IOException, so callers always get a body to read.
		if (req == null || req.respData == null) {
			throw new IOException("no answer to upload command " + cmd);
		}
		uploadStats.recvCount++;
		return new DataInputStream(new ByteArrayInputStream(req.respData));
	}

	final void startNewUpload() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// writeUTF cannot take null, so missing strings go as empty. Each string is a 2-byte
		// length plus modified UTF-8.
		out.writeUTF(sessionKey == null ? "" : sessionKey);
		out.writeLong(currentUpload.programId);
		out.writeLong(currentUpload.radioId);
		out.writeUTF(currentUpload.name == null ? "" : currentUpload.name);
		out.writeUTF(currentUpload.format == null ? "" : currentUpload.format);
		out.writeInt(currentUpload.totalSize);
		out.writeUTF(currentUpload.uploadPath == null ? "" : currentUpload.uploadPath);
		out.flush();
		DataInputStream in = send(CMD_START, bytes.toByteArray());
		int rcode = in.readInt();
		// A refusal fails the row for good (status 4 is never reloaded) and sets aborted, so
		// sendNextPart sends nothing.
		if (rcode != 0) {
			Logger.error("[alertUpload] start refused, rcode=" + rcode);
			uploadStats.errorCode = rcode;
			aborted = true;
			endUpload(currentUpload, true);
			return;
		}
		currentUpload.uploadId = in.readLong();
		// The server sends a duration in ms, which is stored as a deadline: an answer of 600000
		// sets the timeout ten minutes ahead.
		currentUpload.timeout = System.currentTimeMillis() + in.readLong();
		currentUpload.uploadedSize = 0;
		// Keeps the first start time when the row already has one.
		if (currentUpload.startTime == 0) {
			currentUpload.startTime = uploadStartTime;
		}
		// The .prop file is rewritten after a start and after each accepted part.
		saveProp(propFile(currentUpload));
	}

	private void seekStream(int offset) throws IOException {
		// FileInputStream cannot move back, so a backward seek reopens the file at byte 0.
		if (streamPos > offset) {
			inputStream.close();
			inputStream = new FileInputStream(currentUpload.filePath);
			streamPos = 0;
		}
		while (streamPos < offset) {
			// skip may move fewer bytes than asked, hence the loop; a result of 0 or less is taken
			// as the end of the file.
			long skipped = inputStream.skip(offset - streamPos);
			if (skipped <= 0) {
				throw new IOException("file shorter than " + offset);
			}
			streamPos += skipped;
		}
	}

	/** Sends the parts from uploadedSize to the end of the file. */
	final void sendNextPart() throws IOException {
		byte[] buffer = new byte[PART_SIZE];
		while (!aborted && currentUpload.uploadedSize < currentUpload.totalSize) {
			// The offset is the server's last receivedSize, so data the server did not take is
			// sent again from that point.
			int offset = currentUpload.uploadedSize;
			seekStream(offset);
			// The last part is shorter: with totalSize 100000 and offset 98304, want is 1696.
			int want = Math.min(PART_SIZE, currentUpload.totalSize - offset);
			int len = 0;
			// read may return fewer bytes than asked, so it is repeated until the part is full or
			// the file ends.
			while (len < want) {
				int n = inputStream.read(buffer, len, want - len);
				if (n < 0) {
					break;
				}
				len += n;
			}
			// A short but non-empty read is still sent; only an empty one fails.
			if (len <= 0) {
				throw new IOException("file ended at " + offset);
			}
			// Keeps streamPos equal to the stream's real position for the next seekStream.
			streamPos += len;
			// 16 bytes of header room: 8 for the id, and 4 each for offset and length.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(len + 16);
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeLong(currentUpload.uploadId);
			out.writeInt(offset);
			out.writeInt(len);
			out.write(buffer, 0, len);
			out.flush();
			DataInputStream in = send(CMD_PART, bytes.toByteArray());
			int rcode = in.readInt();
			if (rcode != 0) {
				Logger.error("[alertUpload] part refused, rcode=" + rcode);
				uploadStats.errorCode = rcode;
				aborted = true;
				endUpload(currentUpload, true);
				return;
			}
			// Progress is what the server reports, not offset + len; the loop ends once it reaches
			// totalSize.
			currentUpload.uploadedSize = in.readInt();
			saveProp(propFile(currentUpload));
		}
	}

	final void commitUpload() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeLong(currentUpload.uploadId);
		out.writeInt(currentUpload.totalSize);
		out.flush();
		DataInputStream in = send(CMD_COMMIT, bytes.toByteArray());
		int rcode = in.readInt();
		if (rcode != 0) {
			Logger.error("[alertUpload] commit refused, rcode=" + rcode);
			uploadStats.errorCode = rcode;
		}
		// The row is done only for rcode 0 and failed otherwise.
		endUpload(currentUpload, rcode != 0);
	}

	/** Marks an upload done or failed and stores it; a finished upload loses its .prop file. */
	final void endUpload(Upload upload, boolean failed) {
		// Both results have a status of 4 or more, so loadPendingUploads never queues this row
		// again.
		upload.uploadStatus = failed ? STATUS_FAILED : STATUS_DONE;
		// A failed upload keeps its .prop file.
		if (!failed) {
			File prop = propFile(upload);
			if (prop.exists()) {
				prop.delete();
			}
		}
		pendingUploads.remove(upload);
		saveUpload(upload);
	}

	final void releaseInputStream() {
		inputStream = null;
	}

	/** Stores the progress of the current upload. */
	final void afterUpload() {
		// Copied to a local, because the worker thread may change currentUpload while this runs on
		// the handler's thread.
		Upload upload = currentUpload;
		if (upload != null) {
			saveUpload(upload);
		}
	}

	private static void saveUpload(Upload upload) {
		UploadDao dao = uploadDao();
		if (dao == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(UploadTable.COL_CURRENT_SIZE, Integer.valueOf(upload.uploadedSize));
		values.put(UploadTable.COL_SIZE, Integer.valueOf(upload.totalSize));
		values.put(UploadTable.COL_STATUS, Integer.valueOf(upload.uploadStatus));
		values.put(UploadTable.COL_TIME_OUT, Long.valueOf(upload.timeout));
		values.put(UploadTable.COL_UPLOAD_PATH, upload.uploadPath);
		values.put(UploadTable.COL_LAST_MODIFY_TIME, Long.valueOf(System.currentTimeMillis()));
		// Updates only the row with this id; a row missing from the table is not created.
		dao.database.update(UploadTable.tableName, values, UploadTable.COL_ID + " = " + upload.id);
	}

	/** The upload server could not be reached. */
	static void onConnectFailed() {
		Logger.error("[alertUpload] upload server not reachable");
		if (AppServices.getInstance().dispatcher != null) {
			AppServices.getInstance().dispatcher.dispatch(10502, -1, "connect failed", null);
		}
	}
}
