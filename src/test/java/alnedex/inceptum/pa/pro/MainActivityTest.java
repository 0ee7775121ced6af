package alnedex.inceptum.pa.pro;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsThreeTabs() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
		assertEquals(3, tabs.getTabCount());
		assertEquals("Actions", tabs.getTabAt(0).getText());
		assertEquals("Settings", tabs.getTabAt(1).getText());
		assertEquals("Info", tabs.getTabAt(2).getText());
	}
}
