/*
 * Runs the app's program upload path end to end against a local upload server. A test writes a
 * recording file and a pending uploads row, calls alertUpload, then polls with Waits until the
 * row's upload_status reaches a value. It then checks the bytes the server stored and the server's
 * log. setUp points the app's upload host and port at the server and swaps in a dispatcher that
 * records each event's type and a snapshot of its stats. In these tests, status 8 marks a finished
 * upload, 4 one that ended failed, and values below 4 one still pending.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.dorvinia.subfm.coreservices.AppServices;
import com.dorvinia.subfm.model.Upload;
import com.dorvinia.subfm.net.connection.AddressPool;
import com.dorvinia.subfm.net.connection.EventDispatcher;
import com.dorvinia.subfm.net.connection.IpAddress;
import com.dorvinia.subfm.status.UploadManager;
import com.dorvinia.subfm.status.UploadSocketMgr;
import com.dorvinia.subfm.status.UploadStats;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.UploadStandIn;

/** The program upload service, from CoreDispatcher.getServiceStatus().alertUpload to the upload stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/** one stand-in for the class: the app's upload socket keeps its first address for the JVM's life */
	private static UploadStandIn server;
	/**
	 * The first server's port, reused to restart the server on the same address.
	 */
	private static int port;
	/**
	 * Each event is stored as {type, {uploadId, uploadedBytes}} or {type, null}. The list is
	 * synchronized because heard reads it while dispatch may add to it from another thread.
	 */
	private final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

	@Before
	public void setUp() throws Exception {
		// Only the first test starts the server; later tests reuse it.
		if (server == null) {
			server = new UploadStandIn(Files.createTempDirectory("upload-standin").toFile()).start();
			port = server.port();
		}
		LizhiFMApplication.instance.uploadHost = "127.0.0.1";
		LizhiFMApplication.instance.uploadPort = port;
		AppServices.getInstance().dispatcher = new EventDispatcher() {
			@Override
			public void dispatch(int type, int code, String msg, Object data) {
				// the stats object is reset after the event: keep what it says now
				UploadStats st = data instanceof UploadStats ? (UploadStats) data : null;
				events.add(new Object[] { Integer.valueOf(type), st == null ? null : new long[] { st.uploadId, st.uploadedBytes } });
			}
		};
	}

	/** a recorded program: its file and a pending row of the uploads table */
	private static long pending(String name, byte[] data) throws Exception {
		// Writes the bytes to name.mp3 and inserts a row for program 9 with upload_status 0,
		// returning the new row id that row() looks up.
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".mp3");
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		ContentValues cv = new ContentValues();
		cv.put("program_id", 9);
		cv.put("name", name);
		cv.put("file", f.getAbsolutePath());
		cv.put("formate", "mp3");
		cv.put("size", data.length);
		cv.put("upload_status", 0);
		return App.getDataCenter().uploadDb.database.insert("uploads", cv);
	}

	private static byte[] bytes(int seed) {
		byte[] data = new byte[100000];
		new Random(seed).nextBytes(data);
		return data;
	}

	private static void alertUpload() throws Exception {
		// Passes the current time and a session key to the upload service, which starts it on the
		// pending rows.
		App.getSceneQueue().getDispatcher().getServiceStatus().alertUpload(System.currentTimeMillis(), "session-key");
	}

	private static Upload row(long id) {
		return App.getDataCenter().uploadDb.getUploadById(id);
	}

	/**
	 * True once any recorded event has that type; iterating a synchronized list needs the lock
	 * held.
	 */
	private boolean heard(int type) {
		synchronized (events) {
			for (Object[] e : events) {
				if (((Integer) e[0]).intValue() == type) {
					return true;
				}
			}
		}
		return false;
	}

	private static File prop(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".prop");
	}

	@Test
	public void pendingUploadArrivesWholeAndStatsGoToEventSink() throws Exception {
		byte[] data = bytes(1);
		long id = pending("rec1", data);
		alertUpload();
		Waits.until("upload done", () -> row(id).uploadStatus == 8);
		// uploadIds maps the recording name to the id the server gave the upload.
		long uploadId = server.uploadIds.get("rec1");
		assertTrue(server.committed.contains(uploadId));
		assertArrayEquals(data, Files.readAllBytes(server.file(uploadId).toPath()));
		assertEquals(data.length, row(id).uploadedSize);
		assertFalse(prop("rec1").exists());
		// Event 10501 carries the stats; its snapshot must hold the server's uploadId and the full
		// byte count.
		Waits.until("stats event", () -> heard(10501));
		for (Object[] e : events) {
			if (((Integer) e[0]).intValue() == 10501) {
				assertEquals(uploadId, ((long[]) e[1])[0]);
				assertEquals(data.length, ((long[]) e[1])[1]);
			}
		}
	}

	@Test
	public void cutUploadResumesFromPropOffsetOnNextAlert() throws Exception {
		byte[] data = bytes(2);
		long id = pending("rec2", data);
		// The server breaks the link at the second part, so only the first part counts and
		// uploadedSize stops at PART_SIZE; 10502 is the failure event.
		server.cutAtPart = 2;
		alertUpload();
		Waits.until("cut reported", () -> heard(10502) && row(id).uploadedSize == UploadManager.PART_SIZE);
		assertTrue(row(id).uploadStatus < 4);
		assertTrue(prop("rec2").exists());
		// The second alert resumes from the offset saved in rec2.prop.
		alertUpload();
		Waits.until("upload done", () -> row(id).uploadStatus == 8);
		long uploadId = server.uploadIds.get("rec2");
		assertArrayEquals(data, Files.readAllBytes(server.file(uploadId).toPath()));
		// the resumed run goes on from the .prop offset: the first part once, the part at the cut twice
		assertEquals(1, server.log.stream().filter(l -> l.equals("4098 " + uploadId + " 0")).count());
		assertEquals(2, server.log.stream().filter(l -> l.equals("4098 " + uploadId + " " + UploadManager.PART_SIZE)).count());
	}

	@Test
	public void serverDownLeavesUploadPendingAndReportsConnectFailure() throws Exception {
		byte[] data = bytes(3);
		long id = pending("rec3", data);
		// With no server listening, the connect fails and is reported as 10502; the row stays
		// pending and no upload id is assigned.
		server.stop();
		try {
			alertUpload();
			Waits.until("connect failure reported", () -> heard(10502));
			Waits.until("task ended", () -> row(id).uploadStatus < 4 && !server.uploadIds.containsKey("rec3"));
		} finally {
			// Restarting on the same port in finally keeps the address the app holds valid for
			// later tests.
			server.start(port);
		}
		assertTrue(row(id).uploadStatus < 4);
		alertUpload();
		Waits.until("pending upload sent once the server is back", () -> row(id).uploadStatus == 8);
		assertArrayEquals(data, Files.readAllBytes(server.file(server.uploadIds.get("rec3")).toPath()));
	}

	@Test
	public void uploadPastItsServerTimeoutEndsFailed() throws Exception {
		// The .prop says the upload already has server id 4444, one part sent and a timeout one
		// second in the past.
		long id = pending("rec4", bytes(4));
		Upload saved = row(id);
		saved.uploadId = 4444;
		saved.uploadedSize = UploadManager.PART_SIZE;
		saved.timeout = System.currentTimeMillis() - 1000;
		saved.writeProp(prop("rec4"));
		alertUpload();
		// The upload ends at status 4 without sending any part for 4444, and its .prop is removed.
		Waits.until("upload ended", () -> row(id).uploadStatus == 4);
		assertFalse(prop("rec4").exists());
		assertFalse(server.log.stream().anyMatch(l -> l.startsWith("4098 4444 ")));
	}

	@Test
	public void refusedFirstAddressIsReportedAndTheNextOneTaken() throws Exception {
		// Binding and closing a socket yields a port nothing listens on.
		ServerSocket closed = new ServerSocket(0);
		int dead = closed.getLocalPort();
		closed.close();
		UploadSocketMgr sm = UploadSocketMgr.getInstance();
		// Dropping the current link makes the next upload connect afresh from the pool.
		sm.closeSocket();
		// Reflection reaches the private address pool to put the refused address first and the
		// server's second.
		Field pool = UploadSocketMgr.class.getDeclaredField("addrResolver");
		pool.setAccessible(true);
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		((AddressPool) pool.get(sm)).loadIps(new IpAddress[] { new IpAddress(lo, dead), new IpAddress(lo, port) });
		byte[] data = bytes(5);
		long id = pending("rec5", data);
		alertUpload();
		Waits.until("upload done", () -> row(id).uploadStatus == 8);
		// The refused first address is reported as 10502, yet the upload still finishes over the
		// second address.
		assertTrue(heard(10502));
		assertArrayEquals(data, Files.readAllBytes(server.file(server.uploadIds.get("rec5")).toPath()));
	}
}
