/*
 * Tests sign-in through PlatformManagerHolder's manager using ShareSDK hooks: ShareSDK.outcome
 * picks success, failure or cancel, and getPlatform(...).getShared() records what was sent. Each
 * test starts HttpStandIn, resets ShareSDK, builds a SubSettingActivity and deletes authorization
 * file "0". authorization() reads that file as Properties keyed by platform id. accountEnabled
 * swaps App's private static config by reflection, so the loops run once with the account setting
 * on and once with it off. signIn starts a login with a LoginCallback that records its calls, then
 * chooseRow picks a row in the platform dialog.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvinia.subfm.Sub.activitis.SubSettingActivity;
import com.dorvinia.subfm.audioengine.playback.PlaybackController;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.share.ShareParamsProvider;
import com.dorvinia.subfm.thirdparty.LoginCallback;
import com.dorvinia.subfm.thirdparty.Platform;
import com.dorvinia.subfm.thirdparty.PlatformManagerHolder;
import com.dorvinia.subfm.util.database.AuthorizationManager;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import standin.HttpStandIn;

/** Sign-in platforms, the authorization file, share from settings. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	HttpStandIn server;
	SubSettingActivity activity;
	/**
	 * Not cleared in the failure test, so it gathers the calls of both loop passes for the final
	 * check.
	 */
	final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new HttpStandIn().start();
		ShareSDK.reset();
		activity = Robolectric.buildActivity(SubSettingActivity.class).setup().get();
		AuthorizationManager.getAuthorizationFile("0").delete();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** the resource setting config_account_enabled, as App.getConfig() would have read it */
	private static void accountEnabled(boolean on) throws Exception {
		Field f = App.class.getDeclaredField("config");
		f.setAccessible(true);
		// A new AppConfig has its private accountConfig replaced and is then set as App's static
		// config, so later reads of the config see the chosen value.
		AppConfig config = new AppConfig(AppIntents.appContext);
		Field account = AppConfig.class.getDeclaredField("accountConfig");
		account.setAccessible(true);
		account.set(config, new AppConfig.AccountConfig(on));
		f.set(null, config);
	}

	private static Properties authorization() throws Exception {
		Properties p = new Properties();
		// FileInputStream throws FileNotFoundException if the authorization file does not exist.
		FileInputStream in = new FileInputStream(AuthorizationManager.getAuthorizationFile("0"));
		p.load(in);
		in.close();
		return p;
	}

	private static ListView list(View v) {
		// Depth-first search for the first ListView in the view tree; it returns null when there
		// is none.
		if (v instanceof ListView)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null)
				return l;
		}
		return null;
	}

	private static void chooseRow(int row) {
		// Polls until a dialog exists and is showing, since the login may open it after other
		// posted work.
		Waits.until("platform dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = list(d.getWindow().getDecorView());
		assertEquals(3, lv.getCount()); // Sina, QZone, cancel
		// getChildAt needs the rows to be laid out; the row index is also passed as the item id.
		lv.performItemClick(lv.getChildAt(row), row, row);
		Waits.until("sign-in outcome", () -> true);
	}

	private void signIn(int row, int outcome) {
		// Set before login so the platform picked in the dialog answers with this outcome.
		ShareSDK.outcome = outcome;
		PlatformManagerHolder.getManager().login(activity, new LoginCallback() {
			public HashMap getParams(int platformId) {
				calls.add("params " + platformId);
				return new HashMap();
			}

			public void finish() {
				calls.add("finish");
			}
		});
		chooseRow(row);
	}

	@Test
	public void secondRowSignsInQZoneAndKeepsAuthorizationOnlyWhenAccountIsOn() throws Exception {
		for (boolean on : new boolean[] { true, false }) {
			accountEnabled(on);
			calls.clear();
			signIn(1, ShareSDK.OUTCOME_SUCCESS);
			// Per the recorded params calls, dialog row 1 is platform 24 and row 0 is platform 1.
			Platform qzone = PlatformManagerHolder.getManager().getPlatform(24);
			assertTrue(qzone.isLoggedIn());
			assertFalse(PlatformManagerHolder.getManager().getPlatform(1).isLoggedIn());
			assertEquals("[params 24, finish]", calls.toString());
			// The token is stored under key "24" only when the account setting is on.
			assertEquals(on ? qzone.getAccessToken() : null, authorization().getProperty("24"));
			// reading the stored authorization back logs no token
			ShadowLog.clear();
			if (on)
				AuthorizationManager.getInstance().onNotify("notifiLoginOk", null);
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(Logger.TAG))
				assertFalse(l.msg, l.msg.contains(qzone.getAccessToken()));
			// logout clears the stored authorization
			qzone.logout(activity, true, false);
			assertFalse(qzone.isLoggedIn());
			assertNull(authorization().getProperty("24"));
		}
	}

	@Test
	public void failureAndCancelReachTheListenerAndWriteNothing() throws Exception {
		for (boolean on : new boolean[] { true, false }) {
			accountEnabled(on);
			signIn(0, ShareSDK.OUTCOME_FAILURE);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Share failed"));
			signIn(1, ShareSDK.OUTCOME_CANCEL);
			assertEquals("Share cancelled", ShadowToast.getTextOfLatestToast());
			assertFalse(PlatformManagerHolder.getManager().getPlatform(1).isLoggedIn());
			assertFalse(PlatformManagerHolder.getManager().getPlatform(24).isLoggedIn());
			assertTrue(authorization().isEmpty());
		}
		// Each sign-in, whether failed or cancelled, asks for params and then calls finish; two
		// outcomes over two passes give four pairs.
		assertEquals("[params 1, finish, params 24, finish, params 1, finish, params 24, finish]", calls.toString());
	}

	private int pointRequests() {
		// Counts over a copy of the request list while holding the server object's lock.
		synchronized (server) {
			int n = 0;
			for (String r : new ArrayList<String>(server.requests))
				n += r.contains("/point/increment") ? 1 : 0;
			return n;
		}
	}

	@Test
	public void shareParamsAskedAgainStayTheSame() {
		ProgramItem p = new ProgramItem();
		p.id = 7002;
		p.title = "Evening Tide";
		App.getDataCenter().trackStore.addTracks(Collections.singletonList(p));
		ShareParamsProvider provider = new ShareParamsProvider(activity, 7002);
		HashMap first = provider.getParams(24);
		assertEquals("Evening Tide", first.get("title"));
		// Asking again for platform 24 must give an equal map.
		assertEquals(first, provider.getParams(24));
	}

	@Test
	public void shareFromSettingsSendsTheCurrentProgramAndEarnsPointsOnSuccessOnly() throws Exception {
		accountEnabled(true);
		ProgramItem p = new ProgramItem();
		p.id = 7001;
		p.albumId = 0;
		p.title = "Morning Tide";
		p.shareUrl = "http://share.example/7001";
		App.getDataCenter().trackStore.addTracks(Collections.singletonList(p));
		// nothing playing: the share row only signs in, which earns nothing and is no "Shared"
		ShareSDK.outcome = ShareSDK.OUTCOME_SUCCESS;
		activity.findViewById(R.id.shareButton).performClick();
		chooseRow(0);
		assertTrue(PlatformManagerHolder.getManager().getPlatform(1).isLoggedIn());
		assertFalse(activity.getString(R.string.share_done).equals(ShadowToast.getTextOfLatestToast()));

		// Once a current program is set, the share row shares instead of only signing in.
		PlaybackController.play(PlaybackController.TYPE_RADIO, 0, 7001);
		Waits.until("current program", () -> PlaybackController.getInstance().getCurrentProgram() != null);

		activity.findViewById(R.id.shareButton).performClick();
		chooseRow(0);
		assertEquals(activity.getString(R.string.share_done), ShadowToast.getTextOfLatestToast());
		// Exactly one share was recorded: the title comes from the program, titleUrl from
		// shareUrl, the url contains "/7001?", and there is no imageUrl.
		List<HashMap<String, Object>> shared = ShareSDK.getPlatform(ShareSDK.SINA_WEIBO).getShared();
		assertEquals(1, shared.size());
		assertEquals("Morning Tide", shared.get(0).get("title"));
		assertEquals("http://share.example/7001", shared.get(0).get("titleUrl"));
		assertTrue((String) shared.get(0).get("url"), ((String) shared.get(0).get("url")).contains("/7001?"));
		assertFalse(shared.get(0).containsKey("imageUrl"));
		// The successful share earns exactly one point request.
		Waits.until("share points", () -> pointRequests() == 1);

		// a failed share on the platform already signed in earns nothing
		ShareSDK.outcome = ShareSDK.OUTCOME_FAILURE;
		activity.findViewById(R.id.shareButton).performClick();
		chooseRow(0);
		assertTrue(PlatformManagerHolder.getManager().getPlatform(1).isLoggedIn());
		// Leaves 1.5 s for any background point request, and the count must still be 1.
		Thread.sleep(1500);
		assertEquals(1, pointRequests());
		assertEquals(1, ShareSDK.getPlatform(ShareSDK.SINA_WEIBO).getShared().size());
		// AuthorizationManager, subscribed through the notifier, signs every platform out
		App.getNotifier().post("notifiLogOutOk", null);
		assertFalse(PlatformManagerHolder.getManager().getPlatform(1).isLoggedIn());
	}
}
