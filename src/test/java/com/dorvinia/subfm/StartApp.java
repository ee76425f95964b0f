package com.dorvinia.subfm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.subfm.Sub.check.activity.SubCheckActivity;
import com.dorvinia.subfm.activities.EntryPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.FmStandIn;
import standin.HttpStandIn;

/**
 * README example, not part of the test run (the name does not match *Test):
 * starts the stand-ins, launches the app as its user does and prints what the home screen lists.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		HttpStandIn http = new HttpStandIn().start();
		FmStandIn fm = new FmStandIn().start().pointApp();
		try {
			EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, new Intent()).setup().get();
			// EntryPointActivity only starts the home screen by intent, so that intent is used to
			// build SubCheckActivity here.
			Intent home = shadowOf(entry).getNextStartedActivity();
			SubCheckActivity activity = Robolectric.buildActivity(SubCheckActivity.class, home).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.xListView);
			// The list has one header and a "load more" footer. The loop starts with count -1 so
			// it runs at least once, and it ends when a click brings no new row within 5 s.
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
			// the user pulls up ("load more") while that brings new rows: the queued keyword searches run one at a time
			for (int count = -1; count != adapter.getWrappedAdapter().getCount();) {
				count = adapter.getWrappedAdapter().getCount();
				// adapter.getCount() includes the header and footer, so its last position is the
				// footer.
				adapter.getView(adapter.getCount() - 1, null, list).performClick();
				for (long end = System.currentTimeMillis() + 5000; adapter.getWrappedAdapter().getCount() == count
						&& System.currentTimeMillis() < end; Thread.sleep(50)) {
					// Idling the main looper lets posted results reach the adapter.
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
			System.out.println("Home screen lists:");
			// Positions are shifted by the one header: wrapped row k is at position k + 1.
			for (int i = 1; i <= adapter.getWrappedAdapter().getCount(); i++) {
				android.view.View row = adapter.getView(i, null, list);
				System.out.println("  " + ((TextView) row.findViewById(R.id.sub_check_radio_name)).getText() + " — "
						+ ((TextView) row.findViewById(R.id.sub_check_program_count)).getText());
			}
		} finally {
			// Both servers are stopped even when the run fails.
			http.stop();
			fm.stop();
		}
	}
}
