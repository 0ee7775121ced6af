/*
 * Runs PA_Service against Device's simulated proximity sensor. It checks wave and hold timing, the
 * feedback, the pauses for calls and screen off, the foreground notification and each device
 * action. Media actions are seen as ACTION_DOWN key events dispatched through AudioManager, and
 * vibration as the vibrator shadow's last pattern. The times passed to wave and idle are main
 * looper milliseconds, so each test traces an exact timeline against the service's thresholds.
 */
package alnedex.inceptum.pa.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	final Device device = new Device();

	/**
	 * Keeps only key-down events, so each dispatched key press is counted once.
	 */
	List<Integer> mediaKeysDown() {
		AudioManager audio = (AudioManager) device.app.getSystemService(Context.AUDIO_SERVICE);
		List<Integer> keys = new ArrayList<>();
		for (KeyEvent event : shadowOf(audio).getDispatchedMediaKeyEvents())
			if (event.getAction() == KeyEvent.ACTION_DOWN) keys.add(event.getKeyCode());
		return keys;
	}

	long[] vibrationPattern() {
		return shadowOf((Vibrator) device.app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
	}

	@Test
	public void wavesWithinTimeoutAddUpAndTheTimeoutRunsOnlyThatCount() {
		device.bind(1, 1, "next");
		device.bind(1, 2, "play/pause");
		device.bind(2, 2, "previous");
		device.startService();

		// Two 300 ms waves 400 ms apart add up to a count of 2 of type 1, so only the wave x2
		// binding (play/pause) runs, and nothing runs until the trailing idle.
		device.wave(300);
		device.idle(400);
		device.wave(300);
		assertEquals(List.of(), mediaKeysDown());
		device.idle(1000);

		assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), mediaKeysDown());
	}

	@Test
	public void onlyNearTimesBetweenMinimumAndMaximumCountAsWaves() {
		device.bind(1, 1, "next");
		device.startService();

		// 10 ms is below the minimum and shows a toast, and 600 ms is above the maximum; neither
		// counts, so next never runs.
		device.wave(10);
		assertEquals("Wave too fast", ShadowToast.getTextOfLatestToast());
		device.idle(1000);
		device.wave(600);
		device.idle(1000);

		assertEquals(List.of(), mediaKeysDown());
	}

	@Test
	public void aGapLongerThanTheTimeoutStartsCountingFromZero() {
		device.bind(1, 1, "next");
		device.bind(1, 2, "play/pause");
		device.startService();

		// With an 850 ms gap the two waves are not added up: only the wave x1 action (next) runs
		// once, never the wave x2 play/pause.
		device.wave(300);
		device.idle(850);
		device.wave(40);
		device.idle(1000);

		assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT), mediaKeysDown());
	}

	@Test
	public void holdsCountOnePerPeriodAndLiftingRunsThatCount() {
		device.bind(2, 1, "previous");
		device.bind(2, 2, "next");
		device.startService();

		// A hold counts one per 1750 ms period: lifting at 3600 ms runs count 2 (next), at 5350 ms
		// it runs nothing because that passes the largest bound count, and at 1800 ms it runs
		// count 1 (previous).
		device.near();
		device.idle(1750);
		assertArrayEquals(new long[] {0, 32, 50, 32}, vibrationPattern());
		device.idle(1750);
		device.idle(100);
		device.far();

		assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT), mediaKeysDown());

		// Held past the largest count: lifting runs nothing, and the next hold counts from one.
		device.idle(2000);
		device.near();
		device.idle(1750 * 3 + 100);
		device.far();
		device.idle(2000);
		device.near();
		device.idle(1800);
		device.far();
		assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), mediaKeysDown());
	}

	@Test
	public void noHoldIsCountedWithoutHoldActions() {
		device.bind(1, 1, "next");
		device.startService();

		// With no hold action bound, a 2000 ms cover gives a single 32 ms pulse and nothing runs,
		// since it is also too long for a wave.
		device.wave(2000);
		device.idle(1000);

		assertArrayEquals(new long[] {32}, vibrationPattern());
		assertEquals(List.of(), mediaKeysDown());

		// The vibration slider's right end shows 60 ms.
		PreferenceManager.getDefaultSharedPreferences(device.app).edit().putInt("vibration_intensity", 100).commit();
		// The stored value is read on the next near event, so the 60 ms takes effect without
		// restarting the service.
		device.near();
		assertArrayEquals(new long[] {60}, vibrationPattern());
	}

	@Test
	public void callsPauseListeningAndIdleResumesAfterTwoSeconds() {
		device.bind(1, 1, "next");
		device.startService();
		TelephonyManager telephony = (TelephonyManager) device.app.getSystemService(Context.TELEPHONY_SERVICE);
		device.idle(2000);

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// A ringing state stops sensor listening once the change is delivered on the looper.
		device.idle(0);
		assertFalse(device.listening());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Events go straight to onSensorChanged because the sensor manager no longer delivers
		// them; during an offhook call the wave count stays at 0.
		device.service.onSensorChanged(SensorEventBuilder.newBuilder(device.sensor, new float[] {0f}).build());
		device.idle(300);
		device.service.onSensorChanged(SensorEventBuilder.newBuilder(device.sensor, new float[] {5f}).build());
		device.idle(1000);
		assertEquals(0, device.service.waveCount);

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Back to idle, listening resumes only after 2000 ms: not at 1900, yes at 2000.
		device.idle(1900);
		assertFalse(device.listening());
		device.idle(100);
		assertTrue(device.listening());
		assertEquals(List.of(), mediaKeysDown());
	}

	@Test
	public void screenOffStopsListeningUnlessWorkingWithTheScreenOff() {
		device.startService();
		shadowOf((PowerManager) device.app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		// The interactive flag and the broadcast are both set, so the service sees the screen as
		// off.
		device.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		device.idle(0);
		assertFalse(device.listening());

		// Turning on screen_off and wake_on_wave registers the listener again at once, with no new
		// screen event; a wave then holds a wake lock tagged "WakeUp WakeLock".
		device.prefs("screen_off", true).prefs("wake_on_wave", true);
		assertTrue(device.listening());
		device.bind(1, 1, "next");
		device.wave(300);

		assertEquals("WakeUp WakeLock", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void persistentShowsAForegroundNotificationThatOpensTheApp() {
		// persistent is set before startService so the service starts in foreground with its
		// notification.
		device.prefs("persistent", true).startService();

		android.app.Notification notification = shadowOf(device.service).getLastForegroundNotification();
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Switching it off on a running service ends foreground mode at once.
		device.prefs("persistent", false);
		assertTrue(shadowOf(device.service).isForegroundStopped());
	}

	@Test
	public void lockScreenLocksOnlyWithDeviceAdmin() {
		device.startService();
		GestureAction lock = device.bind(2, 1, "lock_screen");

		// Without an active admin, lock_screen only shows the dev_admin_error toast.
		device.service.performAction(lock);
		assertEquals(device.app.getString(R.string.dev_admin_error), ShadowToast.getTextOfLatestToast());

		DevicePolicyManager policy = (DevicePolicyManager) device.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(policy).setActiveAdmin(new ComponentName(device.app, PA_Service.deviceAdminReceiver.class));
		device.service.performAction(lock);
		assertTrue(((KeyguardManager) device.app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
	}

	@Test
	public void deviceActionsChangeTheDevice() throws Exception {
		device.startService();
		WifiManager wifi = (WifiManager) device.app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		shadowOf(device.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

		device.service.performAction(device.bind(1, 1, "auto_rotate"));
		assertEquals(1, Settings.System.getInt(device.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		device.service.performAction(device.bind(1, 1, "rotate"));
		// rotate has finished within 500 + 5 × 200 = 1500 ms, leaving auto-rotate off and the user
		// rotation at 0.
		device.idle(500 + 5 * 200);
		assertEquals(0, Settings.System.getInt(device.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(0, Settings.System.getInt(device.app.getContentResolver(), Settings.System.USER_ROTATION));

		device.service.performAction(device.bind(1, 1, "wifi"));
		assertTrue(wifi.isWifiEnabled());

		device.service.performAction(device.bind(1, 1, "flashlight"));
		// The flashlight keeps its Camera in DeviceController: the first toggle sets torch mode
		// and the second releases it.
		Camera camera = DeviceController.getInstance().camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		device.service.performAction(device.bind(1, 1, "flashlight"));
		assertTrue(shadowOf(camera).isReleased());

		device.service.performAction(device.bind(1, 1, "play/pause"));
		device.service.performAction(device.bind(1, 1, "next"));
		device.service.performAction(device.bind(1, 1, "previous"));
		assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), mediaKeysDown());
	}

	/** A camera that another app holds: opening it fails as on a device. */
	@Implements(Camera.class)
	public static class HeldCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = HeldCamera.class)
	public void theTorchStaysOffWithAToastWhileAnotherAppHoldsTheCamera() {
		device.startService();
		shadowOf(device.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

		device.service.performAction(device.bind(1, 1, "flashlight"));
		// The failed open is reported by toast and leaves no camera stored.
		assertEquals("Flashlight toggle failed!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, DeviceController.getInstance().camera);
	}
}
