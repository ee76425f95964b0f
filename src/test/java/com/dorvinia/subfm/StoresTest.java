/*
 * Exercises each store of the app's data center against the database and files the app itself
 * creates. setUp launches SubCheckActivity so that the app opens its data center. Each test writes
 * through a store, or puts rows straight into its table, and then reads them back. Often the
 * read-back goes through App.openDataCenter, which builds a new instance from the same files, so
 * only values that were persisted pass. The dc field is reassigned whenever a test reopens, so the
 * lines after that use the newest instance.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvinia.subfm.Sub.check.activity.SubCheckActivity;
import com.dorvinia.subfm.model.Notification2;
import com.dorvinia.subfm.model.Portrait;
import com.dorvinia.subfm.model.User;
import com.dorvinia.subfm.model.parser.UploadDeleteTask;
import com.dorvinia.subfm.protocol.PhotoProto;
import com.dorvinia.subfm.protocol.ProtoUser;
import com.dorvinia.subfm.protocol.TagProto;
import com.dorvinia.subfm.util.database.DataCenter;
import com.dorvinia.subfm.util.database.OpLogRecord;
import com.dorvinia.subfm.util.database.OpLogStore;
import com.dorvinia.subfm.util.database.SessionStore;
import com.dorvinia.subfm.util.database.TimerPrefs;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The stores of the data center, as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	/**
	 * The data center under test; a test reassigns it after reopening so later queries and the
	 * count helper use that instance.
	 */
	DataCenter dc;

	@Before
	public void setUp() {
		// Starting the activity runs the app's startup, which sets up the data center that
		// App.getDataCenter then returns.
		Robolectric.buildActivity(SubCheckActivity.class).setup();
		dc = App.getDataCenter();
	}

	/**
	 * Counts the rows of a table that match a raw SQL where clause; a null clause matches every
	 * row. The cursor is closed even if getCount throws.
	 */
	private int count(String table, String where) {
		Cursor c = dc.database.query(table, null, where, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void sessionValuesComeBackFromDatabaseAndFile() throws Exception {
		// With uid 0 the session has no user, so both get and put must throw a RuntimeException.
		dc.session.uid = 0;
		try {
			dc.session.get(2);
			fail("read before the uid is set");
		} catch (RuntimeException expected) {
		}
		try {
			dc.session.put(2, "x");
			fail("write before the uid is set");
		} catch (RuntimeException expected) {
		}
		dc.session.uid = 42;
		// Keys are plain ints; int, String and boolean values are stored, and 0 and true must come
		// back as those values, not as null or text.
		dc.session.put(16, 1);
		dc.session.put(2, "Ann");
		dc.session.put(22, 0);
		dc.session.put(30, true);
		// Reopening reads everything from storage, so these asserts prove the uid and the values
		// were persisted and not merely held in memory.
		dc = App.openDataCenter();
		assertEquals(42, dc.session.uid);
		assertEquals("Ann", dc.session.get(2));
		assertEquals(0, dc.session.get(22));
		assertEquals(true, dc.session.get(30));
		// Putting null removes the value, so getOrDefault falls back to its default "none".
		dc.session.put(2, null);
		assertEquals("none", dc.session.getOrDefault(2, "none"));

		// A SessionStore on its own file keeps a long across two separate instances on the same
		// path.
		String path = dc.userDir + "session.file";
		new SessionStore(path).put(5, 7L);
		assertEquals(7L, new SessionStore(path).get(5));
	}

	@Test
	public void settingsInstallsHistorySharesTimerAndPushApps() {
		// Writing "1" under key 1003 makes isRestricted true, and writing "0" makes isFlagSet
		// false again.
		assertFalse(dc.keyValueStore.isFlagSet());
		dc.keyValueStore.putValue(1003, "1");
		assertEquals("1", dc.keyValueStore.getValue(1003));
		assertTrue(dc.keyValueStore.isRestricted());
		dc.keyValueStore.putValue(1003, "0");
		assertFalse(dc.keyValueStore.isFlagSet());

		// true records an install and false an uninstall; a package never recorded, such as
		// com.example.c, counts as not installed.
		dc.packageInstallStore.recordInstall("com.example.a", true);
		dc.packageInstallStore.recordInstall("com.example.b", false);
		assertTrue(dc.packageInstallStore.isInstalled("com.example.a"));
		assertFalse(dc.packageInstallStore.isUninstalled("com.example.a"));
		assertTrue(dc.packageInstallStore.isUninstalled("com.example.b"));
		assertFalse(dc.packageInstallStore.isInstalled("com.example.b"));
		assertFalse(dc.packageInstallStore.isInstalled("com.example.c"));

		ContentValues v = new ContentValues();
		// The row goes straight into download_history under the column name progam_id, and
		// hasDownloadHistory finds program 9 but not 10.
		v.put("progam_id", 9);
		dc.downloadHistoryDao.database.replace("download_history", null, v);
		assertTrue(dc.downloadHistoryDao.hasDownloadHistory(9));
		assertFalse(dc.downloadHistoryDao.hasDownloadHistory(10));

		v = new ContentValues();
		v.put("program_id", 5);
		v.put("radio_id", 77);
		// hasSharedPrograms matches on radio_id, so radio 77 is found and 78 is not.
		dc.shareProgramChecker.database.replace("share_program", null, v);
		assertTrue(dc.shareProgramChecker.hasSharedPrograms(77));
		assertFalse(dc.shareProgramChecker.hasSharedPrograms(78));

		// TimerPrefs is static; each getter returns its own part of the saved triple of last time,
		// time left and position.
		TimerPrefs.saveTimer(1000L, 60000L, 3);
		assertEquals(1000L, TimerPrefs.getTimerLastTime());
		assertEquals(60000L, TimerPrefs.getTimerLeftTime());
		assertEquals(3, TimerPrefs.getTimerLastPosition());

		// Two push apps are listed. After push1 is installed in the package manager,
		// findNotInstalledApp returns push2; once both are installed it returns null.
		for (String p : new String[] { "com.example.push1", "com.example.push2" }) {
			v = new ContentValues();
			v.put("package_name", p);
			v.put("download_url", "http://files.fmserver.example/apk/" + p + ".apk");
			dc.pushAppDao.database.replace("pushapp", null, v);
		}
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.push1";
		Shadows.shadowOf(AppIntents.appContext.getPackageManager()).installPackage(installed);
		assertEquals("com.example.push2", dc.pushAppDao.findNotInstalledApp().packageName);
		installed = new PackageInfo();
		installed.packageName = "com.example.push2";
		Shadows.shadowOf(AppIntents.appContext.getPackageManager()).installPackage(installed);
		assertNull(dc.pushAppDao.findNotInstalledApp());
	}

	@Test
	public void usersNotificationsAndTags() {
		ProtoUser u = new ProtoUser();
		u.id = 501;
		u.name = "Jo";
		u.portrait = new PhotoProto();
		// The saved user is read back from a freshly opened data center, which shows it reached
		// storage.
		dc.userCache.saveUsers(Collections.singletonList(u));
		dc = App.openDataCenter();
		assertEquals("Jo", dc.userCache.getUser(501).name);
		// The notification row takes this uid as its owner, which the count below checks as owner
		// = 42.
		dc.session.uid = 42;

		Notification2 n = new Notification2();
		n.notifyId = 900;
		n.content = "hello";
		n.time = 1234;
		n.sender = new User();
		n.sender.id = 502;
		n.sender.name = "Kim";
		n.sender.portrait = new Portrait();
		dc.notificationStore.saveNotification(n);
		// The condition is true at once, so this only idles the main looper once, letting posted
		// work run before the count.
		Waits.until("dispatch", () -> true);
		assertEquals(1, count("notifylist", "notifyid = 900 AND owner = 42 AND sender_userid = 502"));
		// Saving the notification also stores its sender in the user cache; both a new data center
		// and the shared one return that user.
		assertEquals("Kim", App.openDataCenter().userCache.getUser(502).name);
		dc = App.getDataCenter();
		assertEquals("Kim", dc.userCache.getUser(502).name);
		n.notifyId = 901;
		n.sender.portrait = null; // a sender without portrait is still stored
		dc.notificationStore.saveNotification(n);
		assertEquals(1, count("notifylist", "notifyid = 901"));

		TagProto t = new TagProto();
		t.id = 31;
		t.name = "Jazz";
		t.rank = 4;
		// Saving tag 31 for radio 88 writes a radiotags link and the tag's info. Saving the same
		// id for radio 89 with a new name and rank overwrites that info, so getTagInfo gives Blues
		// and 2.
		dc.radioTagDao.saveRadioTags(88, Arrays.asList(t));
		assertEquals(1, count("radiotags", "radio_id = 88 AND tag_id = 31"));
		assertEquals("Jazz", dc.tagInfoQuery.getTagInfo(31).name);
		t.name = "Blues";
		t.rank = 2;
		dc.radioTagDao.saveRadioTags(89, Arrays.asList(t));
		assertEquals("Blues", dc.tagInfoQuery.getTagInfo(31).name);
		assertEquals(2, dc.tagInfoQuery.getTagInfo(31).rank);
		// Deleting removes every radiotags row of radio 88.
		dc.radioTagDao.deleteRadioTags(88);
		assertEquals(0, count("radiotags", "radio_id = 88"));
		t.icon = null; // a failed save ends its transaction: the next one can begin
		try {
			dc.radioTagDao.saveRadioTags(90, Arrays.asList(t));
			fail("tag without icon");
		} catch (RuntimeException expected) {
		}
		// After the failed save the ticket must not be -1; endTransaction takes the same ticket
		// back.
		int ticket = dc.database.beginTransaction();
		assertTrue(ticket != -1);
		dc.database.endTransaction(ticket);
	}

	@Test
	public void opLogMergesTempFileAndReadsEntriesBack() throws Exception {
		// op.log holds one record: sequence 1, payload length 2, payload {10, 11}.
		DataOutputStream log = new DataOutputStream(new FileOutputStream(dc.userDir + "op.log"));
		log.writeInt(1);
		log.writeInt(2);
		log.write(new byte[] { 10, 11 });
		log.close();
		// op.tem holds two records: sequence 2 with an empty payload (length 0), then sequence 3
		// with the three bytes {1, 2, 3}.
		DataOutputStream tem = new DataOutputStream(new FileOutputStream(dc.userDir + "op.tem"));
		tem.writeInt(2);
		tem.writeInt(0);
		tem.writeInt(3);
		tem.writeInt(3);
		tem.write(new byte[] { 1, 2, 3 });
		tem.close();
		// Opening merges op.tem into the log and deletes it, so the three entries come back in
		// sequence order 1, 2, 3.
		OpLogStore store = App.openDataCenter().opLogStore;
		assertFalse(new File(dc.userDir + "op.tem").exists());
		assertEquals(3, store.logEntries.size());
		int[] seq = new int[3];
		for (int i = 0; i < 3; i++)
			seq[i] = ((OpLogRecord) store.logEntries.get(i)).getSequence();
		assertArrayEquals(new int[] { 1, 2, 3 }, seq);
		assertArrayEquals(new byte[] { 10, 11 }, ((OpLogRecord) store.logEntries.get(0)).getPayload());
		assertArrayEquals(new byte[] { 1, 2, 3 }, ((OpLogRecord) store.logEntries.get(2)).getPayload());
	}

	@Test
	public void uploadRowAndFilesGoAwayWithTheirProgram() throws Exception {
		// The audio file lives in the user dir and its .prop file under the upload path; both are
		// named after the row's name, rec1.
		File audio = new File(dc.userDir, "rec1.mp3");
		File prop = new File(dc.getUploadPath() + "rec1.prop");
		prop.getParentFile().mkdirs();
		assertTrue(audio.createNewFile() && prop.createNewFile());
		ContentValues v = new ContentValues();
		v.put("program_id", 606);
		v.put("name", "rec1");
		v.put("file", audio.getPath());
		v.put("size", 1000);
		dc.uploadDb.database.replace("uploads", null, v);
		assertEquals("rec1", dc.uploadDb.getUploadByProgramId(606).name);
		assertEquals(1000, dc.uploadDb.getUploadByProgramId(606).totalSize);
		Notification2 n = new Notification2();
		n.programId = 606;
		// Given only the program id, the task removes the uploads row and both files.
		new UploadDeleteTask(n).run();
		assertNull(dc.uploadDb.getUploadByProgramId(606));
		assertFalse(audio.exists() || prop.exists());
	}

	@Test
	public void upgradeFromVersionOneAddsTheRadioColumns() {
		// Replaces the database with a version 1 file whose radios table lacks plat_id and
		// nick_name, then lets the app open it.
		String path = dc.userDir + DataCenter.DB_NAME;
		// Closing first releases the app's open handle before the file is deleted.
		dc.closeDatabase();
		assertTrue(new File(path).delete());
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		String create = new com.dorvinia.subfm.util.database.RadioTable().getCreateStatements()[0];
		// The current create statement with those two columns cut out gives the version 1 table.
		old.execSQL(create.replace(",plat_id INT ,nick_name TEXT", ""));
		old.execSQL("INSERT INTO radios (radio_id, name) VALUES (3, 'Old FM')");
		old.setVersion(1);
		old.close();

		// Opening upgrades the file: the old row keeps its name, and both new columns exist.
		dc = App.openDataCenter();
		Cursor c = dc.database.query("radios", null, "radio_id = 3", null);
		try {
			assertTrue(c.moveToFirst());
			assertEquals("Old FM", c.getString(c.getColumnIndex("name")));
			assertTrue(c.getColumnIndex("plat_id") >= 0 && c.getColumnIndex("nick_name") >= 0);
		} finally {
			c.close();
		}
		// After the upgrade the uploads table can be queried and holds no rows.
		assertEquals(0, count("uploads", null));
	}
}
