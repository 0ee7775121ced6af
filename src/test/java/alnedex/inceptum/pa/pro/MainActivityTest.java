/*
 * Launches MainActivity as the launcher would and checks the tab titles, whether the service is
 * started according to "start_stop", and what the info tab shows with and without a proximity
 * sensor. Each test gets a fresh Device, so preferences written through it are in place before
 * launch.
 */
package alnedex.inceptum.pa.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	final Device device = new Device();

	MainActivity launch() {
		// setup() takes the activity through create, start and resume and makes it visible.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(device.app, MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void launchShowsThreeTabsAndStartsTheService() {
		MainActivity activity = launch();

		TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
		assertEquals(3, tabs.getTabCount());
		assertEquals("Actions", tabs.getTabAt(0).getText());
		assertEquals("Settings", tabs.getTabAt(1).getText());
		assertEquals("Info", tabs.getTabAt(2).getText());
		// Robolectric only records the start request, so this checks that the intent was sent.
		assertEquals(PA_Service.class.getName(), shadowOf(device.app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void withTheServiceSwitchedOffLaunchStartsNothing() {
		// Written before launch, since onCreate reads this value while starting up.
		device.prefs("start_stop", false);
		launch();

		assertNull(shadowOf(device.app).getNextStartedService());
	}

	View infoTab() {
		MainActivity activity = launch();
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
		Device.idle(0);

		return activity.getSupportFragmentManager().getFragments().stream()
				.filter(fragment -> fragment instanceof SensorInfoFragment).findFirst().get().getView();
	}

	@Test
	public void theInfoTabShowsTheProximitySensorAndOpensEmptyWithoutOne() {
		View info = infoTab();
		assertEquals("Maximum range: 5.0 cm", ((TextView) info.findViewById(R.id.param5)).getText().toString());
		// The range is shown with one decimal and the power with two; the shadow sensor reports 0
		// power.
		assertEquals("Power: 0.00 mA", ((TextView) info.findViewById(R.id.param4)).getText().toString());

		// With the sensor removed, a freshly launched info tab leaves the range field empty
		// instead of failing.
		shadowOf(device.sensorManager).removeSensor(device.sensor);
		assertEquals("", ((TextView) infoTab().findViewById(R.id.param5)).getText().toString());
	}
}
