/*
 * Builds the settings page in code: five timing sliders split between a wave card and a hold card,
 * option checkboxes and a vibration slider, each stored in default SharedPreferences. Sliders
 * report their display values through updateExplanation, which keeps two summary texts current.
 * Sliders must be added before checkboxes, because each slider sets textColor from its label and
 * checkboxes copy it.
 */
package alnedex.inceptum.pa.pro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

public class SettingsFragment extends Fragment {

	TextView waveExplanationView, holdExplanationView;
	/**
	 * Zero until the first slider is added, so a checkbox created before that would get a
	 * transparent text colour.
	 */
	int textColor;
	/**
	 * Maps a slider id to its shown value string. Ids 1 to 3 feed the wave summary and ids 4 and 5
	 * feed the hold summary; a missing entry prints as null.
	 */
	HashMap values = new HashMap();
	/**
	 * Hidden whenever the screen-off option is off; OptionCheckListener and ConfirmClickListener
	 * toggle it.
	 */
	View     wakeOnWaveView;

	public static SettingsFragment newInstance() {

		SettingsFragment fragment = new SettingsFragment();

		return fragment;
	}

	/**
	 * The label's string resource doubles as the listener's settingId, which is how
	 * OptionCheckListener picks its special cases.
	 */
	private View createCheckbox(LayoutInflater inflater, int name, ViewGroup pFrame, boolean defaultValue, String idString) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		View view       = inflater.inflate(R.layout.setting_checkbox, null, false);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.setText(getString(name));
		checkBox.setTextColor(textColor);

		boolean savedValue = preferences.getBoolean(idString, defaultValue);
		// Set before the listener is attached, so restoring the saved value does not trigger
		// saving, dialogs or service starts.
		checkBox.setChecked(savedValue);

		checkBox.setOnCheckedChangeListener(new OptionCheckListener(this, preferences, idString, name, checkBox));

		pFrame.addView(view);

		return view;
	}

	void updateExplanation(int id, String current) {

		values.put(id, current);

		// Any id above 3, including the vibration slider's 6, rewrites the hold summary from
		// entries 4 and 5.
		if (id <= 3)
			waveExplanationView.setText(String.format(getString(R.string.waveSettingsExplanation), values.get(1), values.get(2), values.get(3)));
		else
			holdExplanationView.setText(String.format(getString(R.string.holdSettingsExplanation), values.get(4), values.get(5)));
	}

	private void addSlider(LayoutInflater inflater, String name, ViewGroup pFrame, final String idString, int min, int max, String unit, int settingId) {

		View v = inflater.inflate(R.layout.setting_slider, null, false);

		TextView tvName = (TextView) v.findViewById(R.id.tvName);
		tvName.setText(name + ": ");
		textColor = tvName.getCurrentTextColor();

		final TextView  tvValue = (TextView) v.findViewById(R.id.tvValue);
		final SeekBar sb      = (SeekBar) v.findViewById(R.id.seekbar);
		// Attached before setProgress so the restored progress is reported to the listener. Stored
		// values are raw progress from 0 to 100 rather than milliseconds, and 50 is the default.
		sb.setOnSeekBarChangeListener(new SliderChangeListener(this, max, min, unit, tvValue, settingId, idString));

		sb.setProgress(PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(idString, 50));

		pFrame.addView(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup       frame = (ViewGroup) inflater.inflate(R.layout.fragment_settings, container, false);
		SharedPreferences pPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		waveExplanationView = (TextView) frame.findViewById(R.id.waveSettingsExplanation);
		holdExplanationView = (TextView) frame.findViewById(R.id.holdSettingsExplanation);

		((CardView) frame.findViewById(R.id.card_wave)).setCardElevation(10);
		((CardView) frame.findViewById(R.id.card_hold)).setCardElevation(10);
		((CardView) frame.findViewById(R.id.card_options)).setCardElevation(10);

		//Main settings
		addSlider(inflater, getString(R.string.min_wave_duration), (ViewGroup) frame.findViewById(R.id.wave_frame), "min_wave_duration", 5, 50, "ms", 1);
		// The last argument is the slider id used by updateExplanation: 1 to 3 for wave timing, 4
		// and 5 for hold timing.
		addSlider(inflater, getString(R.string.max_wave_duration), (ViewGroup) frame.findViewById(R.id.wave_frame), "man_wave_duration", 200, 700, "ms", 2);
		addSlider(inflater, getString(R.string.max_wave_timeout), (ViewGroup) frame.findViewById(R.id.wave_frame), "max_wave_timeout", 300, 1300, "ms", 3);
		addSlider(inflater, getString(R.string.first_hold_duration), (ViewGroup) frame.findViewById(R.id.hold_frame), "first_hold_duration", 500, 3000, "ms", 4);
		addSlider(inflater, getString(R.string.next_hold_duration), (ViewGroup) frame.findViewById(R.id.hold_frame), "next_hold_duration", 500, 3000, "ms", 5);

		//Options
		createCheckbox(inflater, R.string.start_stop_service, (ViewGroup) frame.findViewById(R.id.options_frame), true, "start_stop");
		createCheckbox(inflater, R.string.persistent, (ViewGroup) frame.findViewById(R.id.options_frame), false, "persistent");
		createCheckbox(inflater, R.string.vibrate, (ViewGroup) frame.findViewById(R.id.options_frame), true, "vibrate");
		createCheckbox(inflater, R.string.work_when_screen_off, (ViewGroup) frame.findViewById(R.id.options_frame), false, "screen_off");
		wakeOnWaveView = createCheckbox(inflater, R.string.wake_on_wave, (ViewGroup) frame.findViewById(R.id.options_frame), false, "wake_on_wave");

		// Reads the same "screen_off" key that the checkbox above writes.
		if (!pPrefs.getBoolean("screen_off", false)) wakeOnWaveView.setVisibility(View.GONE);

		//Feedback
		addSlider(inflater, getString(R.string.vibration_intensity), (ViewGroup) frame.findViewById(R.id.feedback_frame), "vibration_intensity", 5, 60, "ms", 6);

		return frame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
}
