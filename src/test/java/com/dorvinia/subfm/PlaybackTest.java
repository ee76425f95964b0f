/*
 * Drives the play-control screen under Robolectric over programs written straight into the app's
 * data center. ShadowMediaPlayer is told that each audio URL lasts 60 s, so playing, ticking and
 * reaching the end of a program are all simulated by advancing the main looper. Each test starts
 * from a stopped player, a new PlaybackController singleton and an empty radios table, which
 * resetPlayback sets up. Every assertion follows an idle call, so that work posted by a click and
 * the one-second tick have already run. One test also starts HttpStandIn and FmStandIn for a radio
 * that has no stored programs.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvinia.subfm.Sub.check.activity.SubCheckPlayControlTemplate1Activity;
import com.dorvinia.subfm.audioengine.PlayerManager;
import com.dorvinia.subfm.audioengine.playback.PlaybackController;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.ProgramAudio;
import com.dorvinia.subfm.model.ProgramItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.FmStandIn;
import standin.HttpStandIn;

/** The play screen over the current radio's stored programs. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	/**
	 * Program ids are built as RADIO * 100 + i, so this radio's programs are 700101 to 700103; the
	 * same id is later looked for in the player URL as "/700102_".
	 */
	static final long RADIO = 7001;

	/** one stored radio (a Ximalaya album, so no FM-server refresh) with three programs of 60 s */
	private static void storeRadio() {
		Album radio = new Album();
		radio.id = RADIO;
		radio.name = "R";
		radio.type = 1;
		App.getDataCenter().albumCache.saveRadios(Collections.singletonList(radio));
		List<ProgramItem> list = new ArrayList<ProgramItem>();
		for (int i = 1; i <= 3; i++) {
			ProgramItem p = new ProgramItem();
			// For i = 2 this gives 7001 * 100 + 2 = 700102.
			p.id = RADIO * 100 + i;
			p.albumId = RADIO;
			p.title = "P" + i;
			// The program id is part of the URL, so the URL the player holds shows which program
			// was loaded.
			String url = "http://audio.fmstatic.example/fm/" + p.id + "_64.mp3";
			p.audio = new ProgramAudio(url, null, 100);
			// Without media info for the URL, the shadow player has nothing to play;
			// MediaInfo(60000, 0) gives a 60 000 ms duration and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
			list.add(p);
		}
		App.getDataCenter().trackStore.addTracks(list);
	}

	/**
	 * Advances the main looper clock by ms and runs every callback due in that span: idle(10)
	 * flushes what a click posted, and idle(0) runs only what is due now.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static long current() {
		ProgramItem item = PlaybackController.getInstance().getCurrentProgram();
		// Returns 0 when there is no current program, so comparing it with a real id fails the
		// assertion instead of throwing.
		return item == null ? 0 : item.id;
	}

	private static int look(Button b) {
		// The background's source resource id tells the play look from the pause look.
		return shadowOf(b.getBackground()).getCreatedFromResId();
	}

	/** the time text ("mm:ss:mm:ss") shows the player's position as of the last one-second tick */
	private static void assertTimeFollows(TextView time) {
		String[] t = time.getText().toString().split(":");
		// For "00:05:01:00", t is [00, 05, 01, 00], so the shown position is 0 * 60 + 5 = 5 s.
		int shown = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
		int now = PlayerManager.getInstance().getPosition() / 1000;
		// The text is written only on a tick, so it may lag the player by up to one second but
		// never run ahead of it.
		assertTrue(time.getText() + " at " + now, shown <= now && shown >= now - 1);
		// The last two fields must add up to the 60 s duration from storeRadio, for example
		// "01:00".
		assertEquals(60, Integer.parseInt(t[2]) * 60 + Integer.parseInt(t[3]));
	}

	@Before
	public void resetPlayback() throws Exception {
		// Stopping first keeps a player left running by an earlier test from completing into this
		// one.
		PlayerManager.getInstance().stop();
		// Clearing the private static field "instance" makes the next getInstance build a new
		// controller, so no playlist or current program carries over between tests.
		Field f = PlaybackController.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		App.getDataCenter().albumCache.database.delete("radios", "1=1"); // the stores outlive a test method
	}

	@Test
	public void ownRadioWithoutProgramsIsRefreshedFromTheFmServerThenPlayed() throws Exception {
		// Both servers are started before the activity so its requests reach them, and the finally
		// block stops them even when an assertion fails.
		HttpStandIn http = new HttpStandIn().start();
		FmStandIn fm = new FmStandIn().start().pointApp();
		try {
			Album own = new Album();
			own.id = 3001;
			own.type = 0;
			App.getDataCenter().albumCache.saveRadios(Collections.singletonList(own));
			SubCheckPlayControlTemplate1Activity a = Robolectric.buildActivity(SubCheckPlayControlTemplate1Activity.class).setup().get();
			// The FM server's answer has to be stored before the play click can find a program to
			// play.
			Waits.until("radio info then programs", () -> App.getDataCenter().trackStore.getPrograms(3001).size() == 3);
			assertTrue(fm.requests.toString(), fm.requests.toString().contains("54/"));
			String url = App.getDataCenter().trackStore.getPrograms(3001).get(0).audio.highBand.file;
			// The audio URL is only known once the fetched programs are stored, and it must be
			// registered before the click plays it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
			a.findViewById(R.id.btn_playview_play_pause).performClick();
			idle(10);
			// 300101 is the first program's id, following the id * 100 + index form for radio
			// 3001.
			assertEquals(300101, current());
			assertEquals("春季钓鲫鱼", ((TextView) a.findViewById(R.id.tv_playview_radioinfo)).getText().toString());
			assertEquals(PlayerManager.STATE_PLAYING, PlayerManager.getInstance().getState());
		} finally {
			http.stop();
			fm.stop();
		}
	}

	@Test
	public void closedPlayScreenStopsItsTimer() {
		// The controller is kept rather than the activity itself, so the lifecycle can be driven
		// to destroy below.
		ActivityController<SubCheckPlayControlTemplate1Activity> c = Robolectric.buildActivity(SubCheckPlayControlTemplate1Activity.class).setup();
		storeRadio();
		c.get().findViewById(R.id.btn_playview_play_pause).performClick();
		idle(1500);
		TextView time = (TextView) c.get().findViewById(R.id.tv_playview_duration);
		assertTrue(time.getText().length() > 0);
		c.pause().stop().destroy();
		// The text is blanked by hand; if a tick still ran during the next 3 s it would write a
		// time back and the check for "" would fail.
		time.setText("");
		idle(3000);
		assertEquals("", time.getText().toString());
	}

	@Test
	public void playScreenPlaysStepsPausesSeeksAndTicks() {
		SubCheckPlayControlTemplate1Activity a = Robolectric.buildActivity(SubCheckPlayControlTemplate1Activity.class).setup().get();
		storeRadio();
		Button play = (Button) a.findViewById(R.id.btn_playview_play_pause);
		Button prev = (Button) a.findViewById(R.id.btn_playview_pre);
		Button next = (Button) a.findViewById(R.id.btn_playview_next);
		TextView name = (TextView) a.findViewById(R.id.tv_playview_radioinfo);
		TextView time = (TextView) a.findViewById(R.id.tv_playview_duration);
		SeekBar seek = (SeekBar) a.findViewById(R.id.pb_playview_prgoress);
		// Before anything plays, the button shows the play drawable.
		assertEquals(R.drawable.sub_btn_play, look(play));

		// nothing playing: play starts the current radio's first program
		play.performClick();
		idle(10);
		assertEquals(RADIO * 100 + 1, current());
		assertEquals(PlayerManager.STATE_PLAYING, PlayerManager.getInstance().getState());
		assertEquals("P1", name.getText().toString());
		assertEquals(R.drawable.sub_btn_pause, look(play));
		// The first program has no previous one, while two more programs follow it.
		assertFalse(prev.isEnabled());
		assertTrue(next.isEnabled() && seek.isEnabled());

		// the time text and the seek bar follow the position each second
		idle(5500);
		assertTrue(PlayerManager.getInstance().getPosition() >= 5000);
		assertTimeFollows(time);
		// 50 maps to 30 000 ms below, so progress runs from 0 to 100; 5 s of 60 s is about 8, and
		// the delta of 1 allows for which tick ran last.
		assertEquals(8, seek.getProgress(), 1);

		// the seek bar seeks the player
		SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
		// The listener is called around setProgress the way a drag would call it; 50 of 100 should
		// seek to half of 60 000 ms, within 100 ms.
		l.onStartTrackingTouch(seek);
		seek.setProgress(50);
		l.onStopTrackingTouch(seek);
		idle(0);
		assertEquals(30000, PlayerManager.getInstance().getPosition(), 100);
		idle(2000);
		assertTimeFollows(time);
		assertTrue(PlayerManager.getInstance().getPosition() >= 32000);

		next.performClick();
		idle(10);
		assertEquals(RADIO * 100 + 2, current());
		assertEquals("P2", name.getText().toString());
		assertTrue(PlayerManager.getInstance().getUrl().contains("/700102_"));
		assertTrue(prev.isEnabled());

		prev.performClick();
		idle(10);
		assertEquals("P1", name.getText().toString());
		assertEquals(PlayerManager.STATE_PLAYING, PlayerManager.getInstance().getState());

		// pause stops the state and the look; play again resumes
		play.performClick();
		idle(10);
		assertEquals(PlayerManager.STATE_PAUSED, PlayerManager.getInstance().getState());
		assertEquals(R.drawable.sub_btn_play, look(play));
		// The seek bar is disabled while paused.
		assertFalse(seek.isEnabled());
		play.performClick();
		idle(10);
		assertEquals(PlayerManager.STATE_PLAYING, PlayerManager.getInstance().getState());

		// at the end of a program the next one starts; at the end of the last, playing stops
		idle(61000);
		assertEquals("P2", name.getText().toString());
		// Skipping to P3 partway through P2 and then waiting 61 s runs past P3's 60 s; with no
		// fourth program, playback stops and next is disabled.
		next.performClick();
		idle(61000);
		assertEquals(RADIO * 100 + 3, current());
		assertFalse(next.isEnabled());
		assertEquals(PlayerManager.STATE_STOPPED, PlayerManager.getInstance().getState());
		assertEquals(R.drawable.sub_btn_play, look(play));
	}
}
