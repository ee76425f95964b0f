package com.dorvinia.subfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dorvinia.subfm.Sub.check.activity.SubCheckActivity;
import com.dorvinia.subfm.Sub.views.SubTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeScreenStartsWithAppSetUp() {
		SubCheckActivity activity = Robolectric.buildActivity(SubCheckActivity.class).setup().get();
		assertNotNull(AppIntents.appContext);
		assertNotNull(App.getDataCenter());
		assertTrue(activity.findViewById(0x7f080010) instanceof SubTitleView);
		assertTrue(activity.findViewById(0x7f080011) instanceof ListView);
	}
}
