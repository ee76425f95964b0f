/*
 * Sends scenes through App's scene queue to FmStandIn and checks their results. send registers one
 * shared listener for the scene's type and queues the scene. end waits until that listener has
 * recorded the scene, and cmds lists the command numbers the server read, without heartbeats.
 * Tests check what lands in albumCache and trackStore, the command order on the link (1 for
 * sign-in, then 54 and 55), and timeouts driven by ShadowSystemClock. They also check that each
 * request class serializes to what FmStandIn.parse reads back.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.SparseArray;

import com.dorvinia.subfm.coreservices.CoreDispatcher;
import com.dorvinia.subfm.coreservices.NetworkEvent;
import com.dorvinia.subfm.coreservices.OnNetworkChangeStub;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.network.Scene;
import com.dorvinia.subfm.network.SceneListener;
import com.dorvinia.subfm.network.scene.RadioInfoScene;
import com.dorvinia.subfm.network.scene.RadioSyncScene;
import com.dorvinia.subfm.protocol.BatchMessage;
import com.dorvinia.subfm.protocol.ConfigMessage;
import com.dorvinia.subfm.protocol.ProgramInfoMessage;
import com.dorvinia.subfm.protocol.ProgramItemMessage;
import com.dorvinia.subfm.protocol.SyncSceneMessage;
import com.dorvinia.subfm.protocol.UpdateMessage;
import com.dorvinia.subfm.protocol.WatcherDataItem;
import com.dorvinia.subfm.protocol.WatcherReportMessage;
import com.dorvinia.subfm.request.BatchRequest;
import com.dorvinia.subfm.request.ConfigRequest;
import com.dorvinia.subfm.request.ProgramInfoRequest;
import com.dorvinia.subfm.request.ProgramItemRequest;
import com.dorvinia.subfm.request.SyncSceneRequest;
import com.dorvinia.subfm.request.UpdateRequest;
import com.dorvinia.subfm.request.WatcherReportRequest;
import com.google.protobuf.ByteString;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import standin.FmStandIn;

/** Scenes through the core service and the long link to the FM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FmLinkTest {
	private static final long RADIO = 3001L;
	/**
	 * Keyed by scene instance, so repeated sends of similar scenes keep separate results. A
	 * concurrent map is used because the listener records whether it ran on the main looper, which
	 * means it can run on another thread.
	 */
	private final Map<Scene, int[]> ends = new ConcurrentHashMap<Scene, int[]>();
	/** errType, errCode, 1 when heard on the main thread */
	private final SceneListener listener = (errType, errCode, errMsg, scene) -> ends.put(scene,
			new int[] { errType, errCode, Looper.myLooper() == Looper.getMainLooper() ? 1 : 0 });
	private FmStandIn fm;

	@After
	public void tearDown() {
		// send adds the listener under each scene's type, and only types 54 and 55 are sent in
		// these tests.
		App.getSceneQueue().removeListener(54, listener);
		App.getSceneQueue().removeListener(55, listener);
		if (fm != null) {
			fm.stop();
		}
	}

	private FmStandIn startFm() throws Exception {
		// pointApp returns the same server, so the assignment keeps it in fm for cmds and
		// tearDown.
		return fm = new FmStandIn().start().pointApp();
	}

	private Scene send(Scene scene) {
		App.getSceneQueue().addListener(scene.getType(), listener);
		App.getSceneQueue().send(scene);
		return scene;
	}

	private int[] end(Scene scene) {
		Waits.until("end of " + scene, () -> ends.containsKey(scene));
		return ends.get(scene);
	}

	private List<Integer> cmds() {
		List<Integer> out = new ArrayList<Integer>();
		synchronized (fm.requests) {
			for (String r : fm.requests) {
				// Each log entry starts with the command number and a slash; for example, "54/..."
				// yields 54. Heartbeat entries are dropped so tests see only requests.
				int cmd = Integer.parseInt(r.substring(0, r.indexOf('/')));
				if (cmd != FmStandIn.HEARTBEAT) {
					out.add(cmd);
				}
			}
		}
		return out;
	}

	@Test
	public void radioInfoRoundTripStoresRadioAndHeartbeatRuns() throws Exception {
		startFm();
		int[] end = end(send(new RadioInfoScene(RADIO, 0)));
		// {0, 0, 1} means errType 0, errCode 0, and the listener ran on the main thread.
		assertArrayEquals(new int[] { 0, 0, 1 }, end);
		Album album = App.getDataCenter().albumCache.getRadio(RADIO);
		assertEquals("钓鱼技巧FM", album.name);
		assertEquals(2, album.radioStamp);
		assertEquals(3, album.programStamp);
		ProgramItemMessage asked = (ProgramItemMessage) fm.messages.get(cmds().indexOf(54));
		// The request target is the radio id followed by "@id", the same form the parse test shows
		// for item ids.
		assertEquals("3001@id", asked.target);
		assertFalse(asked.head.deviceId.isEmpty());
		// the link stays open: a heartbeat follows after its period
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		Waits.until("heartbeat", () -> fm.requests.toString().contains(FmStandIn.HEARTBEAT + "/"));
	}

	@Test
	public void radioSyncStoresProgramsPageByPage() throws Exception {
		startFm();
		// The first sync leaves two programs stored. The second, given 2, 10, 3, brings the total
		// to three and the album count to 3, so later pages add to the store rather than replace
		// it.
		assertEquals(0, end(send(new RadioSyncScene(RADIO, 0, 2, 0)))[0]);
		List<ProgramItem> programs = App.getDataCenter().trackStore.getPrograms(RADIO);
		assertEquals(2, programs.size());
		assertEquals("春季钓鲫鱼", programs.get(0).title);
		assertEquals("http://audio.fmstatic.example/fm/300101_64.mp3", programs.get(0).audio.highBand.file);
		assertEquals(0, end(send(new RadioSyncScene(RADIO, 2, 10, 3)))[0]);
		programs = App.getDataCenter().trackStore.getPrograms(RADIO);
		assertEquals(3, programs.size());
		assertEquals(300103L, programs.get(2).id);
		assertEquals(3, App.getDataCenter().albumCache.getRadio(RADIO).programs);
	}

	@Test
	public void requestsBeforeSessionGoAfterOneSignIn() throws Exception {
		CoreDispatcher core = App.getSceneQueue().getDispatcher();
		core.getSession().reset(); // no session yet
		startFm();
		// Two scenes are queued before any session exists. cmds then shows one sign-in (1) ahead
		// of both, followed by the scenes in the order sent: 55, then 54.
		Scene first = send(new RadioSyncScene(RADIO, 0, 10, 0));
		Scene second = send(new RadioInfoScene(RADIO, 0));
		assertEquals(0, end(first)[0]);
		assertEquals(0, end(second)[0]);
		List<Integer> cmds = cmds();
		assertEquals(Arrays.asList(1, 55, 54), cmds);
		// Exactly one session was issued, and the dispatcher kept its id for later requests, as
		// the next send shows with no second 1.
		assertEquals(1, fm.sessions.size());
		assertEquals(fm.sessions.get(0), core.getSessionId());
		UpdateMessage signIn = (UpdateMessage) fm.messages.get(0);
		assertFalse(signIn.head.deviceId.isEmpty());
		// a later request uses the kept session
		assertEquals(0, end(send(new RadioInfoScene(RADIO, 0)))[0]);
		assertEquals(Arrays.asList(1, 55, 54, 54), cmds());
	}

	@Test
	public void deadServerAndTimeoutGiveErrType3() throws Exception {
		startFm();
		assertEquals(0, end(send(new RadioInfoScene(RADIO, 0)))[0]); // linked and signed in
		fm.stop();
		// With the server down, both scenes end with errType 3 rather than waiting.
		assertEquals(3, end(send(new RadioInfoScene(RADIO, 0)))[0]);
		assertEquals(3, end(send(new RadioSyncScene(RADIO, 0, 10, 0)))[0]);
		// a server that reads but never answers
		startFm().silent.add(54);
		Scene hung = send(new RadioInfoScene(RADIO, 0));
		Waits.until("request read", () -> cmds().contains(54));
		// The sleep and the main-looper idle flush pending callbacks, proving that no end arrives
		// before the clock moves. Sixteen seconds of shadow time then trigger the timeout.
		Thread.sleep(300);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ends.containsKey(hung));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
		assertEquals(3, end(hung)[0]);
		// the link is made anew for the next request
		assertEquals(0, end(send(new RadioSyncScene(RADIO, 0, 10, 0)))[0]);
	}

	@Test
	public void networkLossFailsTheRequestInFlight() throws Exception {
		Field queue = App.class.getDeclaredField("sceneQueue");
		queue.setAccessible(true);
		queue.set(null, null); // the core service of this test's application, which gets its broadcasts
		startFm().silent.add(54);
		Scene cut = send(new RadioInfoScene(RADIO, 0));
		Waits.until("request read", () -> cmds().contains(54));
		// Command 54 is held unanswered by silent, so the scene can end only through the network
		// loss. Clearing the active network and broadcasting CONNECTIVITY_ACTION is what must fail
		// it with errType 3.
		Shadows.shadowOf((ConnectivityManager) AppIntents.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppIntents.appContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(3, end(cut)[0]);
	}

	@Test
	public void everyRequestClassIsReadBackByTheStandIn() throws Exception {
		// Each request's toBytes output is parsed back by FmStandIn: by command number for 54, 55
		// and 1, and by message class for the others.
		ProgramItemRequest item = new ProgramItemRequest();
		item.itemId = 42;
		item.type = 7;
		item.deviceId = "dev-1";
		item.clientVersion = 9;
		ProgramItemMessage im = (ProgramItemMessage) FmStandIn.parse(54, item.toBytes());
		assertEquals("42@id", im.target);
		assertEquals(7, im.type);
		assertEquals("dev-1", im.head.deviceId);
		assertEquals(9, im.head.clientVersion);
		ProgramItemRequest byName = new ProgramItemRequest();
		// With itemId -1, the target is built from fmName with "@fm" instead of from the id.
		byName.itemId = -1;
		byName.fmName = "fish";
		assertEquals("fish@fm", ((ProgramItemMessage) FmStandIn.parse(54, byName.toBytes())).target);

		ProgramInfoRequest info = new ProgramInfoRequest();
		info.programId = 43;
		info.pageIndex = 20;
		info.pageSize = 10;
		info.limit = 5;
		ProgramInfoMessage pm = (ProgramInfoMessage) FmStandIn.parse(55, info.toBytes());
		assertEquals("43@id", pm.target);
		assertEquals(Arrays.asList(20, 10, 5), Arrays.asList(pm.pageIndex, pm.pageSize, pm.limit));

		UpdateRequest update = new UpdateRequest();
		update.updateId = 44;
		update.brand = "b";
		update.model = "m";
		update.osVersion = "15";
		update.versionCode = 12;
		UpdateMessage um = (UpdateMessage) FmStandIn.parse(1, update.toBytes());
		assertEquals(Arrays.asList(44L, "b", "m", "15", 12),
				Arrays.<Object>asList(um.updateId, um.brand, um.model, um.osVersion, um.versionCode));

		ConfigRequest config = new ConfigRequest();
		config.configId = 45;
		config.version = 3;
		ConfigMessage cm = (ConfigMessage) FmStandIn.parse(ConfigMessage.class, config.toBytes());
		assertEquals(45L, cm.configId);
		assertEquals(3, cm.version);

		SyncSceneRequest sync = new SyncSceneRequest();
		sync.syncSceneId = 46;
		sync.pendingKeys = new SparseArray();
		sync.pendingKeys.put(8, new byte[] { 1, 2 });
		SyncSceneMessage sm = (SyncSceneMessage) FmStandIn.parse(SyncSceneMessage.class, sync.toBytes());
		assertEquals(46L, sm.syncSceneId);
		assertEquals(8, sm.items.get(0).key);
		assertArrayEquals(new byte[] { 1, 2 }, sm.items.get(0).value.toByteArray());

		BatchRequest batch = new BatchRequest();
		// Batch items carry raw request bytes, so the inner item is parsed again as command 54 to
		// reach its target.
		batch.items = new ArrayList(Arrays.asList(ByteString.copyFrom(item.toBytes())));
		BatchMessage bm = (BatchMessage) FmStandIn.parse(BatchMessage.class, batch.toBytes());
		assertEquals("42@id", ((ProgramItemMessage) FmStandIn.parse(54, ((ByteString) bm.items.get(0)).toByteArray())).target);

		WatcherReportRequest watcher = new WatcherReportRequest();
		WatcherDataItem data = new WatcherDataItem();
		data.actionId = 10502;
		data.ip = "127.0.0.1";
		// 1L << 33 is 8589934592, which is beyond int range, so the round trip shows uploadSize
		// keeps all 64 bits.
		data.uploadSize = 1L << 33;
		watcher.watcherReport.ensureItemsIsMutable();
		watcher.watcherReport.items.add(data);
		WatcherReportMessage wm = (WatcherReportMessage) FmStandIn.parse(WatcherReportMessage.class, watcher.toBytes());
		assertEquals(10502, wm.items.get(0).actionId);
		assertEquals("127.0.0.1", wm.items.get(0).ip);
		assertEquals(1L << 33, wm.items.get(0).uploadSize);
		assertNotNull(wm.head);
	}

	@Test
	public void networkListenerAddedAfterClearHearsTheLinkAndItsTime() throws Exception {
		NetworkEvent net = App.getSceneQueue().getDispatcher().getNetworkEvent();
		int[] heard = { -1 };
		// Clearing first makes the stub added next the only listener, so heard reflects only what
		// the link reports.
		net.clearListeners();
		net.addListener(new OnNetworkChangeStub() {
			@Override
			public void onNetworkChanged(int type) {
				heard[0] = type;
			}
		});
		startFm();
		assertEquals(0, end(send(new RadioInfoScene(RADIO, 0)))[0]);
		// One second of shadow time lets the network event reach the stub. The test waits for type
		// 4 and then requires getLastChangeTime to be positive.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Waits.until("network change heard", () -> heard[0] == 4);
		assertTrue(net.getLastChangeTime() > 0);
	}
}
