/*
 * Saves a settings checkbox's state under its preference key and runs extra work for two settings.
 * Those settings are identified by settingId, which is the string resource of the checkbox label.
 */
package alnedex.inceptum.pa.pro;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsFragment     fragment;
	final SharedPreferences preferences;
	final String            key;
	final int               settingId;
	final CheckBox          box;

	OptionCheckListener(SettingsFragment fragment, SharedPreferences preferences, String key, int settingId, CheckBox box) {

		this.fragment = fragment;
		this.preferences = preferences;
		this.key = key;
		this.settingId = settingId;
		this.box = box;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

		// Written first for every box, so settings without a case below simply persist.
		preferences.edit().putBoolean(key, b).apply();

		switch (settingId) {
			case R.string.work_when_screen_off:
				if (b) {
					// The true value is withdrawn at once and only stored by ConfirmClickListener.
					// Declining unchecks the box, which re-enters this method with false.
					preferences.edit().putBoolean(key, !b).apply();
					new AlertDialog.Builder(fragment.getActivity())
							.setPositiveButton(R.string.i_accept, new ConfirmClickListener(this, b))
							.setNegativeButton(android.R.string.cancel, new CancelClickListener(this, b))
							.setMessage(R.string.work_when_screen_off_explanation).create().show();
				} else {
					fragment.wakeOnWaveView.setVisibility(View.GONE);
				}

				break;

			case R.string.start_stop_service:
				// Starting or stopping the service follows the box directly, with no confirmation.
				Intent intent = new Intent(fragment.getActivity(), PA_Service.class);
				if (b) fragment.getActivity().startService(intent);
				else fragment.getActivity().stopService(intent);

				break;
		}
	}
}
