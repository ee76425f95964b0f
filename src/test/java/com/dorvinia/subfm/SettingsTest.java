/*
 * Exercises the settings screen's rows and the gain-points screen against HttpStandIn. Its catalog
 * JSON can be edited to change the points and version answers, and its deadHosts set makes a host
 * unreachable. A new HttpStandIn and SubSettingActivity are made before each test. checkUpdate
 * clicks the update row and waits for the loading dialog that the click opened to close, and
 * versionType must be set before it. Outcomes are read through Robolectric's shadows (started
 * intents, the latest dialog and toast, notifications), and the sleep timer is driven by advancing
 * main looper time.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.subfm.Sub.activitis.GainPointsActivity;
import com.dorvinia.subfm.Sub.activitis.SubSettingActivity;
import com.dorvinia.subfm.Sub.views.SubTitleView;
import com.dorvinia.subfm.Sub.ads.AppHelper;
import com.dorvinia.subfm.audioengine.PlayerManager;
import com.dorvinia.subfm.util.TimerManager;
import com.dorvinia.subfm.util.database.TimerPrefs;
import com.dorvinia.subfm.views.SettingsButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.HttpStandIn;

/** The settings screen's rows and the gain-points screen, on the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	HttpStandIn standIn;
	/**
	 * Held as a controller so the lifecycle can be driven; one test replaces it with a new screen
	 * after the first one finishes.
	 */
	ActivityController<SubSettingActivity> settings;

	@Before
	public void setUp() throws Exception {
		standIn = new HttpStandIn().start();
		settings = Robolectric.buildActivity(SubSettingActivity.class).setup();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	private SettingsButton row(int id) {
		return (SettingsButton) settings.get().findViewById(id);
	}

	private void versionType(int type) throws Exception {
		// Per the tests below, 0 is up to date, 1 is an optional update and 2 is a forced one; the
		// next update check reads the new value.
		standIn.catalog.getJSONObject("app").getJSONObject("version").put("type", type);
	}

	/** clicks "check update" and waits until the loading dialog is gone */
	private void checkUpdate() {
		row(R.id.updateButton).performClick();
		// The dialog is captured right after the click, while the latest dialog is still the
		// loading one; a later read could return the answer dialog instead.
		final Dialog loading = ShadowDialog.getLatestDialog();
		Waits.until("version answer", () -> !loading.isShowing());
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void pointsShownAndInstallFromGainPointsEarnsPoints() throws Exception {
		// Both amounts are read from the catalog, so the expected row text follows whatever values
		// it holds.
		int start = standIn.catalog.getJSONObject("app").getJSONObject("points").getInt("start");
		int install = standIn.catalog.getJSONObject("app").getJSONObject("points").getInt("installapp");
		Waits.until("points row", () -> String.valueOf(start).equals(row(R.id.bonusPointButton).getButtonText().toString()));

		versionType(0); // the version answer also caches the recommended apps
		checkUpdate();
		row(R.id.bonusPointButton).performClick();
		Intent next = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(GainPointsActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<GainPointsActivity> gc = Robolectric.buildActivity(GainPointsActivity.class, next).setup();
		ListView list = (ListView) gc.get().findViewById(R.id.sub_gain_point_listview);
		// The version answer cached two recommended apps.
		assertEquals(2, list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("钓鱼日记", ((TextView) item.findViewById(R.id.sub_app_title)).getText().toString());

		// install: download the APK, open the installer, the package appears, resume earns the points
		item.findViewById(R.id.sub_app_uninstall_btn).performClick();
		Waits.until("apk", () -> AppHelper.isApkReady("com.example.fishdiary"));
		// The first click downloads the APK; its expected size is 32 768 bytes.
		assertEquals(32768, AppHelper.getApkFile("com.example.fishdiary").length());
		// After the download, the same button starts the installer intent instead.
		item.findViewById(R.id.sub_app_uninstall_btn).performClick();
		Intent installer = shadowOf(gc.get()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.fishdiary";
		// Registering the package with the shadow package manager makes it look installed when the
		// screen resumes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		gc.pause().resume();
		Waits.until("increment", () -> standIn.requests.contains("POST app.fmserver.example /point/increment"));
		// Row 0 is built again to read its new button label.
		View again = list.getAdapter().getView(0, null, list);
		assertEquals(gc.get().getString(R.string.gain_points_open), ((TextView) again.findViewById(R.id.sub_app_uninstall_btn)).getText().toString());
		// Resuming settings refreshes its points row, which should now show start + install.
		settings.pause().resume();
		Waits.until("points after install", () -> String.valueOf(start + install).equals(row(R.id.bonusPointButton).getButtonText().toString()));
	}

	@Test
	public void sleepTimerTicksOnItsRowAndPausesPlaybackAtZero() {
		String url = "http://audio.fmstatic.example/fm/300101_64.mp3";
		// The audio lasts 3 600 000 ms, one hour, so the pause can only come from the 10-minute
		// timer and not from the program ending.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		PlayerManager.getInstance().play(url);
		// Runs the player's prepare and start.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlayerManager.STATE_PLAYING, PlayerManager.getInstance().getState());
		SettingsButton timer = row(R.id.timerButton);
		assertEquals(settings.get().getString(R.string.settings_timer_unknown), timer.getButtonText().toString());

		timer.performClick();
		Dialog choices = ShadowDialog.getLatestDialog();
		ListView list = (ListView) choices.findViewById(R.id.dialog_list);
		shadowOf(list).performItemClick(1); // "10 minutes"
		assertFalse(choices.isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.next_btn).performClick(); // the timer dialog's "gain points"
		assertEquals(GainPointsActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("10:00", timer.getButtonText().toString());
		assertEquals(600000L, TimerPrefs.getTimerLeftTime());
		assertEquals(1, TimerPrefs.getTimerLastPosition());

		// 600 s - 61 s = 539 s, shown as 08:59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("08:59", timer.getButtonText().toString());
		assertEquals(PlayerManager.STATE_PLAYING, PlayerManager.getInstance().getState());
		// 61 s + 540 s = 601 s, one second past the timer's 600 s, so the timer has reached zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(540));
		assertEquals(PlayerManager.STATE_PAUSED, PlayerManager.getInstance().getState());
		assertEquals(settings.get().getString(R.string.settings_timer_unknown), timer.getButtonText().toString());
		assertEquals(0L, TimerPrefs.getTimerLeftTime());
		assertFalse(TimerManager.getInstance().isRunning());
	}

	@Test
	public void updateOutcomesAndUpdateNowDownloadsWithNotification() throws Exception {
		SubSettingActivity a = settings.get();
		// up to date: without the main app installed, its store page opens
		versionType(0);
		checkUpdate();
		// The up-to-date answer starts a VIEW intent for the main app's store page.
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().contains("lizhifm"));

		// no network
		standIn.deadHosts.add("app.fmserver.example");
		checkUpdate();
		assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		// The host is removed again so later checks reach the server.
		standIn.deadHosts.remove("app.fmserver.example");

		// forced: "later" closes the screen
		versionType(2);
		checkUpdate();
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(forced.isShowing());
		assertEquals(a.getString(R.string.sub_update_title), text(forced, R.id.diallog_title));
		// With a forced update, the negative button finishes the settings screen.
		forced.findViewById(R.id.neg_btn).performClick();
		assertTrue(a.isFinishing());

		// optional: "later" keeps the screen; "update now" downloads the APK with its notification
		settings = Robolectric.buildActivity(SubSettingActivity.class).setup();
		versionType(1);
		checkUpdate();
		Dialog optional = ShadowDialog.getLatestDialog();
		assertTrue(optional.isShowing());
		optional.findViewById(R.id.neg_btn).performClick();
		assertFalse(settings.get().isFinishing());
		// A second check is needed, since "later" closed the first dialog.
		checkUpdate();
		ShadowDialog.getLatestDialog().findViewById(R.id.pos_btn).performClick();
		File apk = new File(App.getDataCenter().getDownloadPath(), "BaiJiaJiangTan.apk");
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1001 is polled until its content text reads as downloaded, which marks
		// the end of the download.
		Waits.until("apk notification", () -> shadowOf(nm).getNotification(1001) != null
				&& app.getString(R.string.sub_update_downloaded).equals(shadowOf(shadowOf(nm).getNotification(1001)).getContentText().toString()));
		// The downloaded APK is expected to be 65 536 bytes.
		assertEquals(65536, apk.length());
		Notification n = shadowOf(nm).getNotification(1001);
		// The notification's PendingIntent carries the extra key and value spelled exactly as the
		// app writes them.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("update_nofification", open.getStringExtra("nofification_type"));
	}

	@Test
	public void clearCacheEmptiesTheDownloadFolderShownOnItsRow() throws Exception {
		String path = App.getDataCenter().getDownloadPath();
		// The row's middle text is the download path itself.
		assertEquals(path, row(R.id.cleanDownloadButton).getMiddleText().toString());
		File dir = new File(path);
		// One file at the top and one in a subfolder, so clearing must go into subfolders.
		new File(dir, "sub").mkdirs();
		for (String name : new String[] { "a.mp3", "sub/b.mp3" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(1);
			out.close();
		}
		row(R.id.cleanDownloadButton).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(text(confirm, R.id.dialog_message).contains(path));
		confirm.findViewById(R.id.pos_btn).performClick();
		Waits.until("cache cleared", () -> {
			String[] left = dir.list();
			// dir.list() is null when the folder is gone, so requiring a non-null empty list
			// checks that only the contents were removed.
			return left != null && left.length == 0;
		});
		// The done message is formatted with 2, the two files written above.
		String done = settings.get().getString(R.string.settings_clean_cache_done, 2);
		Waits.until("toast", () -> done.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackAboutAndBack() {
		SubSettingActivity a = settings.get();
		// no mail app here: the feedback address is shown
		row(R.id.feedbackButton).performClick();
		// With no app to take mail, the dialog shows the feedback address instead.
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.dialog_message).contains(a.getString(R.string.settings_feedback_address)));
		// about: the version, and a button to get the full edition
		row(R.id.aboutButton).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.settings_about_title), text(about, R.id.diallog_title));
		ViewGroup buttons = (ViewGroup) about.findViewById(R.id.pos_btn).getParent();
		// The last child of pos_btn's parent is the button that should start the VIEW intent.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("lizhifm"));
		((SubTitleView) a.findViewById(R.id.titleView)).getLeftButton().performClick();
		// The title bar's left button finishes the screen.
		assertTrue(a.isFinishing());
	}
}
