/*
 * Checks the entry points outside the launcher: the boot broadcast, the Stop PA shortcut provider,
 * ShortcutActions by its action extra, and WakeUpActivity. Starts and stops are read from
 * Robolectric's recorded service intents, so they show what was requested rather than a running
 * service. Each test gets a fresh Device and fresh preferences.
 */
package alnedex.inceptum.pa.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import alnedex.inceptum.pa.pro.shortcuts.ShortcutActions;
import alnedex.inceptum.pa.pro.shortcuts.ShortcutStop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsAndReceiversTest {

	final Device device = new Device();

	void boot() {
		// Idling delivers the broadcast to the registered receivers before the test reads what
		// they did.
		device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Device.idle(0);
	}

	Activity shortcutAction(int action) {
		Intent intent = new Intent(device.app, ShortcutActions.class).putExtra("action", action);
		return Robolectric.buildActivity(ShortcutActions.class, intent).create().get();
	}

	@Test
	public void bootStartsTheServiceWithAToast() {
		boot();

		assertEquals(PA_Service.class.getName(), shadowOf(device.app).getNextStartedService().getComponent().getClassName());
		assertEquals("PA Pro service started", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStopShortcutStopsTheServiceAndBootThenStartsNothing() {
		Activity stop = Robolectric.buildActivity(ShortcutStop.class).create().get();
		// The provider hands back its shortcut as a result intent and finishes at once: the name
		// is in EXTRA_SHORTCUT_NAME and the intent to run is in EXTRA_SHORTCUT_INTENT.
		Intent shortcut = shadowOf(stop).getResultIntent();
		assertEquals("Stop PA", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(stop.isFinishing());

		Intent pressed = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// Opening ShortcutActions with that intent stops the service, and after that a boot starts
		// nothing.
		Robolectric.buildActivity(ShortcutActions.class, pressed).create();
		assertEquals(PA_Service.class.getName(), shadowOf(device.app).getNextStoppedService().getComponent().getClassName());

		boot();
		assertNull(shadowOf(device.app).getNextStartedService());
	}

	@Test
	public void shortcutActionsStartAndToggleTheService() {
		// Action 1 starts the service, and the activity finishes right away.
		assertTrue(shortcutAction(1).isFinishing());
		assertEquals(PA_Service.class.getName(), shadowOf(device.app).getNextStartedService().getComponent().getClassName());

		device.startService();
		// Action 3 toggles according to whether the service has been destroyed: with one alive it
		// stops it, and after onDestroy it starts it.
		shortcutAction(3);
		assertEquals(PA_Service.class.getName(), shadowOf(device.app).getNextStoppedService().getComponent().getClassName());
		device.service.onDestroy();
		shortcutAction(3);
		assertEquals(PA_Service.class.getName(), shadowOf(device.app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theWakeUpScreenAddsItsWindowFlagsAndFinishes() {
		Activity wakeUp = Robolectric.buildActivity(WakeUpActivity.class).setup().get();

		int flags = wakeUp.getWindow().getAttributes().flags;
		// Both flags must be set on the window, and the activity finishes itself once setup is
		// done.
		assertEquals(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		assertEquals(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		assertTrue(wakeUp.isFinishing());
	}
}
