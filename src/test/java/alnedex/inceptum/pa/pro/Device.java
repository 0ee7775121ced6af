/*
 * Sets up the device every test class creates as a field: a shadow proximity sensor with a 5 cm
 * range and a main looper clock moved past zero. It has helpers to store preferences, bind gesture
 * actions through AppClass, install launchable apps and start PA_Service. near and far send to all
 * listeners registered on the sensor manager, so they reach the service only while it listens.
 * wave and idle move the main looper clock, which is what the timing checks in the tests measure
 * against.
 */
package alnedex.inceptum.pa.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * Test helper: a Robolectric device with a proximity sensor (range 5 cm), the running service and
 * a hand moving over the sensor as the clock moves on.
 */
class Device {

	final Application app = RuntimeEnvironment.getApplication();
	final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	/**
	 * Set only by startService; listening() passes it to the shadow, so start the service before
	 * asking.
	 */
	PA_Service service;

	Device() {
		shadowOf(sensor).setMaximumRange(5f);
		shadowOf(sensorManager).addSensor(sensor);
		// Start from a clock far from 0, as on a device that has been up for a while.
		idle(10000);
	}

	Device prefs(String key, boolean value) {
		// commit writes synchronously, so the next read sees the value; returning this allows
		// chains such as prefs(a, true).prefs(b, true).
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
		return this;
	}

	PA_Service startService() {
		// create followed by startCommand with flags 0 and start id 1 runs onCreate and then
		// onStartCommand, as a system start would.
		service = Robolectric.buildService(PA_Service.class).create().startCommand(0, 1).get();
		return service;
	}

	GestureAction bind(int gestureType, int gestureCount, String actionCode) {
		GestureAction action = new GestureAction();
		action.setGestureType(gestureType);
		action.setGestureCount(gestureCount);
		action.setActionCode(actionCode);
		// Added through AppClass.addAction, so the cards and the service see the same list the UI
		// edits.
		AppClass.getInstance().addAction(action);
		return action;
	}

	/** Installs an app whose launcher activity is pkg.Main. */
	void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		packageManager.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// The activity and its MAIN/LAUNCHER filter make the package show up in launcher-intent
		// queries.
		packageManager.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(main, filter);
	}

	boolean listening() {
		// Checks registration for this exact sensor and service instance.
		return shadowOf(sensorManager).hasListener(service, sensor);
	}

	void near() {
		// A value of 0 is sent as the hand being present, and 5, equal to the maximum range, as
		// the hand being gone.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0f}).build());
	}

	void far() {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {5f}).build());
	}

	/** Near for nearMs, then far. */
	void wave(long nearMs) {
		// The near time is the clock advance between the two events, so wave(300) means the sensor
		// was covered for 300 ms.
		near();
		idle(nearMs);
		far();
	}

	static void idle(long ms) {
		// idleFor moves the paused main looper's clock forward and runs everything due by then;
		// idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
