/*
 * Turns a slider's 0 to 100 progress into a value between minValue and maxValue for display and
 * for the settings summary. It saves the raw progress when the user lets go.
 */
package alnedex.inceptum.pa.pro;

import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {

	final SettingsFragment fragment;
	final int            maxValue;
	final int            minValue;
	final String         unit;
	final TextView       valueView;
	final int            settingId;
	final String         prefKey;
	int progress;

	SliderChangeListener(SettingsFragment fragment, int maxValue, int minValue, String unit, TextView valueView, int settingId, String prefKey) {

		this.fragment = fragment;
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.unit = unit;
		this.valueView = valueView;
		this.settingId = settingId;
		this.prefKey = prefKey;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int p, boolean b) {

		progress = p;

		// Multiplies before dividing to keep integer precision, e.g. range 200 to 700 at progress
		// 30 gives 500*30/100+200 = 350 ms.
		String currentValue = (maxValue - minValue) * p / 100 + minValue + " " + unit;
		valueView.setText(currentValue);

		fragment.updateExplanation(settingId, currentValue);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Stores the progress, not the mapped value, under prefKey, and only at the end of a drag.
		PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt(prefKey, progress).commit();
	}
}
