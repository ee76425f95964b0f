/*
 * Opens radio pages both from the home list and directly by intent, with HttpStandIn and FmStandIn
 * started before each test and stopped after it. The helpers read program titles by building each
 * adapter row, tap a home row and build the RadioInfoActivity from the intent it started, and tap
 * a program while checking that the play screen was launched. The assertions then read the
 * PlaybackController singleton to see which playlist and program the tap selected.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.subfm.Sub.activitis.RadioInfoActivity;
import com.dorvinia.subfm.Sub.check.activity.SubCheckActivity;
import com.dorvinia.subfm.Sub.check.activity.SubCheckPlayControlTemplate1Activity;
import com.dorvinia.subfm.audioengine.playback.PlaybackController;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FmStandIn;
import standin.HttpStandIn;

/** The radio page opened from the home list, its programs from the stand-ins, a tap plays. */
@RunWith(RobolectricTestRunner.class)
public class RadioPageTest {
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

	static ListView programList(Activity page) {
		return (ListView) page.findViewById(R.id.fm_info_listview);
	}

	static List<String> programs(Activity page) {
		ListView lv = programList(page);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Rows are built with getView instead of being read from laid-out children, so every
			// title is reached even when nothing has been laid out.
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.fm_radioinfo_item_title)).getText().toString());
		}
		return out;
	}

	/** taps row i of the home list (list position i + 1: the pull-to-refresh header is row 0) and opens the page it starts */
	static RadioInfoActivity tapRadio(SubCheckActivity home, int i) {
		ListView lv = (ListView) home.findViewById(R.id.xListView);
		lv.performItemClick(lv.getAdapter().getView(i + 1, null, lv), i + 1, lv.getAdapter().getItemId(i + 1));
		Intent next = shadowOf(home).getNextStartedActivity();
		// Robolectric only records the started intent, so it is replayed here into a new activity.
		return Robolectric.buildActivity(RadioInfoActivity.class, next).setup().get();
	}

	static void tapProgram(RadioInfoActivity page, int i) {
		ListView lv = programList(page);
		// The program list has no header, so index i is used as both the view position and the id
		// position.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
		assertEquals(SubCheckPlayControlTemplate1Activity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeRowsOpenTheirProgramsAndATapPlays() {
		SubCheckActivity home = Robolectric.buildActivity(SubCheckActivity.class).setup().get();
		ListView lv = (ListView) home.findViewById(R.id.xListView);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
		Waits.until("both searches listed", () -> {
			// Each poll clicks the last row of the full adapter, and the wait ends once the
			// wrapped adapter, which excludes header and footer rows, holds three radios.
			lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
			return rows.getWrappedAdapter().getCount() == 3;
		});

		RadioInfoActivity xima = tapRadio(home, 0);
		Waits.until("xima tracks", () -> programs(xima).size() == 3);
		assertEquals(List.of("选竿与选线", "打窝的学问", "夜钓要点"), programs(xima));

		RadioInfoActivity qt = tapRadio(home, 2);
		Waits.until("qingting programs", () -> programs(qt).size() == 2);
		assertEquals(List.of("米诺的用法", "亮片与铅头钩"), programs(qt));
		// Tapping the second program of radio 2001 should make 2001 the playlist and 200102 the
		// current program.
		tapProgram(qt, 1);
		assertEquals(2001, PlaybackController.getInstance().getPlaylistId());
		assertEquals(200102, PlaybackController.getInstance().getCurrentProgram().id);
	}

	@Test
	public void ownRadioShowsProgramsSyncedFromTheFmServer() {
		RadioInfoActivity page = Robolectric.buildActivity(RadioInfoActivity.class,
				RadioInfoActivity.intentFor(RuntimeEnvironment.getApplication(), 3001, 0)).setup().get();
		Waits.until("programs synced", () -> programs(page).size() == 3);
		assertEquals(List.of("春季钓鲫鱼", "钓鲤鱼的饵料", "冬季冰钓"), programs(page));
		tapProgram(page, 0);
		assertEquals(300101, PlaybackController.getInstance().getCurrentProgram().id);
		assertEquals(true, PlaybackController.canSkip(true));

		// back on the home list the stored own radio is listed and gets its radio info from the FM server
		fm.requests.clear();
		SubCheckActivity home = Robolectric.buildActivity(SubCheckActivity.class).setup().get();
		ListView lv = (ListView) home.findViewById(R.id.xListView);
		// Position 1 is the first radio row below the pull-to-refresh header.
		assertEquals("钓鱼技巧FM", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.sub_check_radio_name)).getText());
		Waits.until("radio info asked", () -> fm.requests.toString().contains("54/"));
	}
}
