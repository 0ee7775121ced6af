/*
 * Fills an info page with the proximity sensor's vendor, name, version, power, maximum range and
 * minimum delay, each formatted into its own string resource and text view. The power format
 * receives a float; the others receive values first turned into strings.
 */
package alnedex.inceptum.pa.pro;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SensorInfoFragment extends Fragment {

	/**
	 * Public no-argument constructor, which the framework uses when it recreates the fragment;
	 * newInstance adds nothing to it.
	 */
	public SensorInfoFragment() {}

	public static SensorInfoFragment newInstance() {

		return new SensorInfoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When no sensor exists, the six param views keep their layout text.
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_info, container, false);
		SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Activity.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// A device without a proximity sensor gets the page with nothing to show.
		if (sensor == null)
			return layout;

		((TextView) layout.findViewById(R.id.param4)).setText(String.format(getResources().getString(R.string.power_consumption), sensor.getPower()));
		((TextView) layout.findViewById(R.id.param6)).setText(String.format(getResources().getString(R.string.sensor_min_delay), sensor.getMinDelay() + ""));
		((TextView) layout.findViewById(R.id.param1)).setText(String.format(getResources().getString(R.string.sensor_manufacturer), sensor.getVendor() + ""));
		((TextView) layout.findViewById(R.id.param5)).setText(String.format(getResources().getString(R.string.sensor_max_range), sensor.getMaximumRange() + ""));
		((TextView) layout.findViewById(R.id.param2)).setText(String.format(getResources().getString(R.string.sensor_name), sensor.getName() + ""));
		((TextView) layout.findViewById(R.id.param3)).setText(String.format(getResources().getString(R.string.sensor_version), sensor.getVersion() + ""));

		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
}
