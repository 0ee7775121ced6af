/*
 * Turns the screen on by acquiring a full wake lock that wakes the device and lapses after 10
 * seconds. A new lock is created on every run.
 */
package alnedex.inceptum.pa.pro;

import android.os.PowerManager;
import android.util.Log;

class WakeUpRunnable implements Runnable {

	final PA_Service service;

	WakeUpRunnable(PA_Service service) {

		this.service = service;
	}

	@Override
	public void run() {

		Log.d("PA Service", "WakeUp");

		service.handler.removeCallbacks(this);

		service.powerManager.newWakeLock(
				PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "WakeUp WakeLock"
		).acquire(10000);

		if (service.enabled) Log.d("PA Service", "Waking screen");
	}
}
