package alnedex.inceptum.pa.pro;

import android.annotation.SuppressLint;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Records the call state in service.callState, which LockScreenRunnable checks before locking.
 */
class CallStateListener extends PhoneStateListener {

	final PA_Service service;

	CallStateListener(PA_Service service) {

		this.service = service;
	}

	@Override
	@SuppressLint("Wakelock")
	public void onCallStateChanged(int state, String incomingNumber) {

		service.callState = state;

		// A ring or an active call cancels the pending hold task. Returning to idle re-evaluates
		// listening only after 2000 ms, through a new runnable that removeCallbacks cannot target.
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			//Phone is ringing

			service.handler.removeCallbacks(service.holdTask);
			service.updateSensorListening();

		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			//Phone is currently in a call

			service.handler.removeCallbacks(service.holdTask);
			service.updateSensorListening();

		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			//No call active

			service.handler.postDelayed(new DelayedResumeRunnable(this), 2000);
		}

		super.onCallStateChanged(state, incomingNumber);
	}
}
