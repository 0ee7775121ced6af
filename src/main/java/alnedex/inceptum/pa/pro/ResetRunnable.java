/*
 * Runs the actions for the wave count reached, then zeroes the count so the next series starts
 * fresh.
 */
package alnedex.inceptum.pa.pro;

class ResetRunnable implements Runnable {

	final PA_Service service;

	ResetRunnable(PA_Service service) {

		this.service = service;
	}

	@Override
	public void run() {

		service.runWaveActions(service.waveCount);
		service.waveCount = 0;
	}
}
