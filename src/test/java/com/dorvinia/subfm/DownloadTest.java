/*
 * Drives the app's downloader end to end against HttpStandIn. Each test inserts a row into the
 * downloads table and hands the same Download to the IDownloader from the scene queue's
 * dispatcher. It then wakes the downloader with alertDownload and polls the row until
 * downloadStatus reaches 8 or 4. Assertions compare the saved file with the bytes HttpStandIn
 * serves and count entries in its request log. That log also works as a lock: holding its monitor
 * stalls the server, so a download can be seen mid-run. setUp starts a fresh server and reports
 * success for "cdn" to CdnSelector, and tearDown stops the server.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvinia.subfm.download.DownloadManager;
import com.dorvinia.subfm.download.IDownloader;
import com.dorvinia.subfm.model.Download;
import com.dorvinia.subfm.util.CdnSelector;
import com.dorvinia.subfm.util.database.DownloadDao;
import com.dorvinia.subfm.util.database.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpStandIn;

/** The program download service, from CoreDispatcher.getDownloader() to the downloads table. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * A new server is started for every test; its requests list is read only while holding that
	 * list's own monitor.
	 */
	private HttpStandIn http;

	@Before
	public void setUp() throws Exception {
		http = new HttpStandIn().start();
		// CdnSelector is called statically here and again inside the dead-CDN test, so every
		// download in this class starts right after a reported success for "cdn".
		CdnSelector.reportSuccess("cdn");
	}

	@After
	public void tearDown() {
		http.stop();
	}

	/** inserts the row, queues it through the app's downloader, starts it and waits for the row to settle */
	private Download download(long programId, String url, File file, int size) throws Exception {
		start(programId, url, file, size);
		return settled(programId);
	}

	/**
	 * Polls until the row shows 8, the value the finished tests assert, or 4, the failed value. It
	 * then reads the row once more, so the caller gets the settled row rather than the last polled
	 * copy. A row that stays at any other status keeps this method waiting.
	 */
	private static Download settled(long programId) {
		DownloadDao dao = App.getDataCenter().downloadDao;
		Waits.until("download row settled", () -> {
			Download row = dao.getDownload(programId);
			return row.downloadStatus == 8 || row.downloadStatus == 4;
		});
		return dao.getDownload(programId);
	}

	/**
	 * The row is inserted before the task is queued, so settled and getDownload can read it from
	 * the first poll. The downloader is returned so callers can query progress, pause or remove
	 * tasks on it.
	 */
	private static IDownloader start(long programId, String url, File file, int size) throws Exception {
		DownloadDao dao = App.getDataCenter().downloadDao;
		Download d = new Download();
		d.programId = programId;
		d.name = "p" + programId;
		d.url = url;
		d.fakeDownloadUrl = url;
		d.savePath = file.getAbsolutePath();
		d.size = size;
		// Status 1 is also what a row keeps when its task is removed before it runs, as the pause
		// test checks at its end.
		d.downloadStatus = 1;
		dao.database.insert("downloads", DownloadDao.toContentValues(d));
		IDownloader downloader = App.getSceneQueue().getDispatcher().getDownloader();
		downloader.addTaskToPath(d, file.getAbsolutePath());
		downloader.alertDownload();
		return downloader;
	}

	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	/**
	 * Iterates under the log's monitor so the scan cannot race with entries being added. Fragments
	 * follow the log's "host path" form, optionally followed by a Range value such as
	 * "bytes=10000-".
	 */
	private int count(String fragment) {
		int n = 0;
		synchronized (http.requests) {
			for (String r : http.requests) {
				if (r.contains(fragment)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void downloadRunsToEndAndReceiverMarksRowFinished() throws Exception {
		byte[] expected = http.fileBytes("cdn.fmstatic.example", "/fm/300101_64.mp3");
		final List<Long> heard = new ArrayList<Long>();
		// Records every programId passed to onDownloadFinished; the last assertion shows the
		// finish callback fired for this row.
		App.getDataCenter().downloadDao.addListener(new DownloadListener() {
			public void onDownloadChanged(long programId) {
			}

			public void onDownloadFinished(long programId) {
				heard.add(programId);
			}

			public void onDownloadRemoved(long programId) {
			}

			public void onDownloadUpdated(long programId) {
			}
		});
		File f = file("300101.mp3");
		// The declared size is the full file length, so both currentSize and the saved bytes must
		// match it exactly.
		Download row = download(300101, "http://cdn.fmstatic.example/fm/300101_64.mp3", f, expected.length);
		assertEquals(8, row.downloadStatus);
		assertEquals(expected.length, row.currentSize);
		assertArrayEquals(expected, Files.readAllBytes(f.toPath()));
		assertTrue(heard.contains(300101L));
	}

	@Test
	public void secondRunResumesPartialFileWithRangeAndReportsProgress() throws Exception {
		byte[] expected = http.fileBytes("cdn.fmstatic.example", "/fm/300102_64.mp3");
		File f = file("300102.mp3");
		// Leaves the first 10000 bytes on disk as a partial file; the test later expects exactly
		// one request carrying Range "bytes=10000-".
		FileOutputStream out = new FileOutputStream(f);
		out.write(expected, 0, 10000);
		out.close();
		long[] id = { 0 };
		int[] current = new int[1];
		int[] total = new int[1];
		boolean[] running = new boolean[1];
		// holding the stand-in's request log stalls its answer, so the download is caught running
		synchronized (http.requests) {
			IDownloader downloader = start(300102, "http://cdn.fmstatic.example/fm/300102_64.mp3", f, expected.length);
			Waits.until("download running", () -> {
				// id[0] is set before each query and checked after it, so the condition holds only
				// when queryProgress reports this program and running is true.
				id[0] = 300102;
				try {
					downloader.queryProgress(id, current, total, new float[1], running);
				} catch (android.os.RemoteException e) {
					throw new AssertionError(e);
				}
				return id[0] == 300102 && running[0];
			});
		}
		// The server is still stalled, so current equals the 10000 bytes already on disk, while
		// total is the full file length.
		assertEquals(10000, current[0]);
		assertEquals(expected.length, total[0]);
		// The monitor is released by now, so the server answers and the download can run to status
		// 8.
		Download row = settled(300102);
		assertEquals(8, row.downloadStatus);
		assertEquals(1, count("cdn.fmstatic.example /fm/300102_64.mp3 bytes=10000-"));
		assertArrayEquals(expected, Files.readAllBytes(f.toPath()));
	}

	@Test
	public void redirectIsFollowed() throws Exception {
		byte[] expected = http.fileBytes("cdn.fmstatic.example", "/fm/300103_64.mp3");
		File f = file("300103.mp3");
		Download row = download(300103, "http://cdn.fmstatic.example/redirect/fm/300103_64.mp3", f, expected.length);
		assertEquals(8, row.downloadStatus);
		// Exactly one request goes to the /redirect path, and the file still matches the bytes of
		// /fm/300103_64.mp3.
		assertEquals(1, count("cdn.fmstatic.example /redirect/fm/300103_64.mp3"));
		assertArrayEquals(expected, Files.readAllBytes(f.toPath()));
	}

	@Test
	public void deadCdnFallsBackToBackupUrlAfterTwoFailures() throws Exception {
		// The expected bytes come from the cdn2 host, because the file should end up with that
		// host's content after the first host fails.
		byte[] expected = http.fileBytes("cdn2.dead.fmstatic.example", "/fm/200201_64.m4a");
		File f = file("200201.m4a");
		Download row = download(200201, "http://cdn.dead.fmstatic.example/fm/200201_64.m4a", f, expected.length);
		assertEquals(8, row.downloadStatus);
		// The fallback must make exactly two attempts on the dead host and then one on cdn2.
		assertEquals(2, count("cdn.dead.fmstatic.example /fm/200201_64.m4a"));
		assertEquals(1, count("cdn2.dead.fmstatic.example /fm/200201_64.m4a"));
		assertArrayEquals(expected, Files.readAllBytes(f.toPath()));
		// every CDN dead: the row ends failed (status 4) instead of hanging
		http.deadHosts.add("cdn2.dead.fmstatic.example");
		http.deadHosts.add("cdn3.dead.fmstatic.example");
		// Reported again so the second download starts from the same CdnSelector state as the
		// first one did.
		CdnSelector.reportSuccess("cdn");
		row = download(200202, "http://cdn.dead.fmstatic.example/fm/200201_24.m4a", file("200202.m4a"), expected.length);
		assertEquals(4, row.downloadStatus);
	}

	@Test
	public void isRunningFollowsThePauseAndARemovedTaskIsSkipped() throws Exception {
		int size = http.fileBytes("cdn.fmstatic.example", "/fm/300103_64.mp3").length;
		IDownloader downloader;
		synchronized (http.requests) {
			// The task declares a size of 1 << 20, which is 1048576 bytes. It is paused while the
			// server is held, and the test expects it to end at status 4.
			downloader = start(300201, "http://cdn.fmstatic.example/fm/300101_64.mp3", file("300201.mp3"), 1 << 20);
			long[] id = { 0 };
			boolean[] running = new boolean[1];
			Waits.until("download running", () -> {
				id[0] = 300201;
				try {
					downloader.queryProgress(id, new int[1], new int[1], new float[1], running);
				} catch (android.os.RemoteException e) {
					throw new AssertionError(e);
				}
				return id[0] == 300201 && running[0];
			});
			assertTrue(downloader.isRunning());
			// Both further tasks are queued while the first is stalled, so they are still waiting
			// when 300202 is removed and 300201 is paused.
			start(300202, "http://cdn.fmstatic.example/fm/300102_64.mp3", file("300202.mp3"), size);
			start(300203, "http://cdn.fmstatic.example/fm/300103_64.mp3", file("300203.mp3"), size);
			Download removed = new Download();
			removed.programId = 300202;
			// removeTask gets a fresh Download that carries only a programId; the test expects
			// that alone to drop the queued 300202.
			downloader.removeTask(removed);
			// setTaskState(300201, true) pauses the running task, and isRunning turns false right
			// away even though 300203 is still queued.
			downloader.setTaskState(300201, true);
			assertFalse(downloader.isRunning());
		}
		// After the monitor is released, the paused task ends at 4 and the queue moves on to
		// 300203, which reaches 8.
		assertEquals(4, settled(300201).downloadStatus);
		assertEquals(8, settled(300203).downloadStatus);
		Waits.until("idle once the queue is done", () -> !((DownloadManager) downloader).isRunning());
		// The removed row keeps status 1, and no request for its file ever reaches the server.
		assertEquals(1, App.getDataCenter().downloadDao.getDownload(300202).downloadStatus);
		assertEquals(0, count("/fm/300102_64.mp3"));
	}

	@Test
	public void taskWithoutProgramLeavesTheServiceWorking() throws Exception {
		File none = file("none.mp3");
		// The file is deleted first, so exists() turns true only after the downloader has handled
		// the path of the null task.
		none.delete();
		IDownloader downloader = App.getSceneQueue().getDispatcher().getDownloader();
		// A null Download is queued with a path. The test expects the downloader to create a file
		// there and then still finish a real download afterwards.
		downloader.addTaskToPath(null, none.getAbsolutePath());
		downloader.alertDownload();
		Waits.until("empty task taken", none::exists);
		// Leaves the downloader time to move past the null task before the real task is queued.
		Thread.sleep(300);
		int size = http.fileBytes("cdn.fmstatic.example", "/fm/300103_64.mp3").length;
		assertEquals(8, download(300301, "http://cdn.fmstatic.example/fm/300103_64.mp3", file("300301.mp3"), size).downloadStatus);
	}
}
