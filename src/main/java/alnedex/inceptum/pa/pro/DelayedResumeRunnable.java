/*
 * Lets the service recheck sensor listening; CallStateListener posts it two seconds after a call
 * ends.
 */
package alnedex.inceptum.pa.pro;

class DelayedResumeRunnable implements Runnable {

	final CallStateListener listener;

	DelayedResumeRunnable(CallStateListener  listener) {

		this.listener = listener;
	}

	@Override
	public void run() {

		listener.service.updateSensorListening();
	}
}
