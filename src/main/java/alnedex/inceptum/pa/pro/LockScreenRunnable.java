/*
 * Locks the screen through the device policy manager, but only while no call is ringing or active
 * and the app holds device admin rights. When admin rights are missing it shows an error toast
 * instead; during a call it does nothing.
 */
package alnedex.inceptum.pa.pro;

import android.telephony.TelephonyManager;
import android.widget.Toast;

class LockScreenRunnable implements Runnable {

	final PA_Service service;

	LockScreenRunnable(PA_Service service) {

		this.service = service;
	}

	@Override
	public void run() {

		service.handler.removeCallbacks(this);

		if (service.callState == TelephonyManager.CALL_STATE_IDLE) {
			if (service.devicePolicyManager.isAdminActive(service.adminComponent)) {
				try {
					service.devicePolicyManager.lockNow();
					service.devicePolicyManager.lockNow();
					service.devicePolicyManager.lockNow();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(service.getBaseContext(), service.getResources().getString(R.string.locking_failed), Toast.LENGTH_LONG).show();
				}

				// Runs even when locking threw.
				service.vibrate();

			} else {

				Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.dev_admin_error), Toast.LENGTH_LONG).show();
			}
		}
	}
}
