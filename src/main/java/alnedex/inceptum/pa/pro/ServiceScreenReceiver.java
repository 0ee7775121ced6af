/*
 * Reacts to screen on and off broadcasts by having the service recheck whether it should listen to
 * the sensor. The unlock broadcast is received but does nothing.
 */
package alnedex.inceptum.pa.pro;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceScreenReceiver extends BroadcastReceiver {

	final PA_Service service;

	ServiceScreenReceiver(PA_Service service) {

		this.service = service;
	}

	@Override
	@SuppressLint("Wakelock")
	public void onReceive(Context context, Intent intent) {

		// Assumes every delivered intent carries an action; a null one would throw here.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			//Screen is on

			service.updateSensorListening();

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			//Screen is off

			service.updateSensorListening();

		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
			//The user just unlocked

		}
	}
}
