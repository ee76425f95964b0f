/*
 * Runs the home screen activities against HttpStandIn and FmStandIn, both started before each test
 * and stopped after it. launch builds EntryPointActivity and picks, from the activities it
 * started, the one that matches install: ACTION_VIEW when install is true, any other when it is
 * false. list, rows, row and loadMore read and click the home list through the adapter and view
 * ids. Tests cover database and title-bar setup, list filling through repeated load-more clicks,
 * the update check, the GainPointsActivity list, the boot ad cache and its hourly display, and the
 * install intent from AppHelper.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.subfm.Sub.activitis.GainPointsActivity;
import com.dorvinia.subfm.Sub.activitis.SubSettingActivity;
import com.dorvinia.subfm.Sub.ads.AdManager;
import com.dorvinia.subfm.Sub.ads.AppHelper;
import com.dorvinia.subfm.Sub.check.activity.SubCheckActivity;
import com.dorvinia.subfm.Sub.views.SubTitleView;
import com.dorvinia.subfm.activities.EntryPointActivity;
import com.dorvinia.subfm.util.database.TableSchema;
import com.dorvinia.subfm.views.ListViewHeader;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.FmStandIn;
import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	HttpStandIn http;
	FmStandIn fm;

	@Before
	public void startServers() throws Exception {
		http = new HttpStandIn().start();
		fm = new FmStandIn().start().pointApp();
	}

	@After
	public void stopServers() {
		http.stop();
		fm.stop();
	}

	/** launches the app the way the user does and returns the home intent it starts, or with install, the install intent */
	static Intent launch(Intent intent, boolean install) {
		EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, intent).setup().get();
		Intent found = null;
		// Drains every started activity; the last one that matches install wins, and null is
		// returned if none matches.
		for (Intent i; (i = shadowOf(entry).getNextStartedActivity()) != null;) {
			if (install == Intent.ACTION_VIEW.equals(i.getAction())) {
				found = i;
			}
		}
		return found;
	}

	static ListView list(Activity home) {
		return (ListView) home.findViewById(0x7f080011);
	}

	static int rows(Activity home) {
		// Counts only the wrapped adapter, so the header and footer are excluded.
		return ((HeaderViewListAdapter) list(home).getAdapter()).getWrappedAdapter().getCount();
	}

	static String row(Activity home, int i) {
		ListView lv = list(home);
		// Adding 1 skips the header, which sits at position 0 of the full adapter.
		View v = lv.getAdapter().getView(i + 1, null, lv);
		return ((TextView) v.findViewById(0x7f080020)).getText() + " / " + ((TextView) v.findViewById(0x7f080021)).getText();
	}

	/** the list's footer: "load more" */
	static void loadMore(Activity home) {
		ListView lv = list(home);
		// The last position of the full adapter is the footer, and clicking its view starts the
		// next search.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	@Test
	public void homeScreenStartsWithAppSetUp() {
		SubCheckActivity activity = Robolectric.buildActivity(SubCheckActivity.class).setup().get();
		assertNotNull(AppIntents.appContext);
		assertNotNull(App.getDataCenter());
		for (Object table : App.getDataCenter().modules.keySet()) {
			if (((TableSchema) App.getDataCenter().modules.get(table)).getCreateStatements().length == 0) {
				continue; // registered only, never built (the code neither reads nor writes it)
			}
			// Table names come from the module keys, and each built table must appear in
			// sqlite_master.
			android.database.Cursor c = App.getDataCenter().database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='" + table + "'");
			assertTrue("table " + table, c.moveToNext());
			c.close();
		}
		assertTrue(activity.findViewById(0x7f080010) instanceof SubTitleView);
		assertTrue(activity.findViewById(0x7f080011) instanceof ListView);
		// settings: the title bar's right button, and nothing else on the screen
		activity.findViewById(R.id.settings_btn).performClick();
		assertEquals(SubSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launcherReachesHomeListOfSearchedRadiosAndRefreshes() {
		Intent next = launch(new Intent(), false);
		assertEquals(SubCheckActivity.class.getName(), next.getComponent().getClassName());
		SubCheckActivity home = Robolectric.buildActivity(SubCheckActivity.class, next).setup().get();
		// Each click lists one more source: the first brings two albums, the second adds one
		// channel, for three rows in all.
		loadMore(home);
		Waits.until("xima albums listed", () -> rows(home) == 2);
		loadMore(home);
		Waits.until("qingting channel listed", () -> rows(home) == 3);
		assertEquals("钓鱼技巧入门 / 3 programs", row(home, 0));
		assertEquals("路亚钓鱼技巧电台 / 0 programs", row(home, 2));
		Waits.until("cover fetched", () -> http.requests.contains("GET cover.fmstatic.example /xima/1001.jpg"));

		// Idling the main looper for 600 ms lets the header's refresh time be filled in, and the
		// FM log must then contain a 55 request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ListViewHeader header = (ListViewHeader) list(home).getAdapter().getView(0, null, list(home));
		Waits.until("refresh time", () -> header.getRefreshTime().length() > 0);
		assertTrue(fm.requests.toString(), fm.requests.toString().contains("55/"));
	}

	@Test
	public void freshHomeScreenChecksForUpdateOnceAndFillsGainPoints() {
		Robolectric.buildActivity(SubCheckActivity.class).setup();
		// Waits for a dialog that is showing, then requires that the version URL was fetched
		// exactly once.
		Waits.until("optional update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, http.requests.stream().filter(r -> r.equals("GET app.fmserver.example /setting/version")).count());
		ListView apps = (ListView) Robolectric.buildActivity(GainPointsActivity.class).setup().get().findViewById(R.id.sub_gain_point_listview);
		assertEquals(2, apps.getAdapter().getCount());
	}

	@Test
	public void failedSearchDoesNotStopTheNext() {
		// The first source's host is dead, so its search fails, yet later clicks must still reach
		// the second source.
		http.deadHosts.add("mobile.ximalaya.com");
		SubCheckActivity home = Robolectric.buildActivity(SubCheckActivity.class).setup().get();
		loadMore(home);
		Waits.until("xima search failed", () -> http.requests.toString().contains("mobile.ximalaya.com /s/mobile/search"));
		// "load more" does nothing while a search runs; once the failure is in, it starts the next search
		Waits.until("qingting search", () -> {
			loadMore(home);
			return http.requests.toString().contains("search.qingting.fm");
		});
		Waits.until("qingting channel listed", () -> rows(home) >= 1);
		assertEquals("路亚钓鱼技巧电台 / 0 programs", row(home, rows(home) - 1));
	}

	@Test
	public void bootAdAnswerWithAnErrorKeepsTheCachedAd() throws Exception {
		// The first request caches an ad. The second answer carries err_code 1 and an empty image,
		// and the cached copy must stay the first one.
		AdManager.requestAd();
		http.catalog.getJSONObject("app").getJSONObject("ad").put("err_code", 1).put("image", "");
		AdManager.requestAd();
		assertEquals(0, AdManager.readCachedAd().getInt("err_code"));
		assertEquals("http://cover.fmstatic.example/ad/boot.jpg", AdManager.readCachedAd().getString("image"));
	}

	@Test
	public void bootAdCachedThenShownOnceAnHourAndUpdateIntentInstalls() {
		assertNotNull(launch(new Intent(), false));
		// Also waits until no thread named AdRequestThread remains, so the request started by
		// launch has ended before the ad state is read.
		Waits.until("boot ad cached", () -> AdManager.readCachedAd() != null
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("AdRequestThread")));
		assertTrue(AdManager.shouldShowAd());

		EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class).setup().get();
		// With an ad due, EntryPointActivity starts nothing at first. After the image is fetched,
		// shouldShowAd turns false, and three seconds of main-looper time let it start
		// SubCheckActivity.
		assertNull("ad shown first", shadowOf(entry).getNextStartedActivity());
		Waits.until("ad image fetched", () -> http.requests.contains("GET cover.fmstatic.example /ad/boot.jpg"));
		assertTrue(!AdManager.shouldShowAd());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(SubCheckActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		// A launch right afterwards has no ad to show and returns the home intent at once.
		assertNotNull("no ad within the hour", launch(new Intent(), false));

		// With install true, launch returns only the ACTION_VIEW intent, which must carry the
		// package-archive MIME type and a path ending in the apk name.
		Intent install = launch(AppHelper.createUpdateIntent(RuntimeEnvironment.getApplication(), 1), true);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/BaiJiaJiangTan.apk"));
	}
}
