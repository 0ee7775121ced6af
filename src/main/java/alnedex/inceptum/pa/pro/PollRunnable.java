/*
 * Each run adds a hold step. While the count stays within the app's maximum gesture count, it
 * stamps the time, vibrates and reposts itself after nextHoldDuration.
 */
package alnedex.inceptum.pa.pro;

class PollRunnable implements Runnable {

	final PA_Service service;

	PollRunnable(PA_Service service) {

		this.service = service;
	}

	@Override
	public void run() {

		service.pendingCount++;
		if (service.pendingCount <= service.app.getMaxGestureCount()) {
			service.lastHoldTime = System.currentTimeMillis();

			service.vibratePattern();

			service.handler.postDelayed(this, service.nextHoldDuration);
		}
	}
}
