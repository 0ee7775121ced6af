/*
 * Drives the settings page of a launched MainActivity through its real views: slider rows in
 * wave_frame and option checkboxes in options_frame, found by child index. It checks the saved
 * preference values, the shown labels and text, and that the running service picks the changes up.
 * Field initialisers run in order, so Device's sensor and clock are ready before the activity is
 * built, and the settings fragment's view exists once setup returns.
 */
package alnedex.inceptum.pa.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	final Device device = new Device();
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	View settings = activity.pagerAdapter.settingsFragment.getView();

	/**
	 * Rows are found by their position in a frame, so reordering the layout changes which setting
	 * each index reaches.
	 */
	View row(int frame, int index) {
		return ((ViewGroup) settings.findViewById(frame)).getChildAt(index);
	}

	CheckBox option(int index) {
		return (CheckBox) row(R.id.options_frame, index);
	}

	/** A tap at the right end of a slider, as a finger would make it. */
	void tapEnd(SeekBar seekBar) {
		long now = SystemClock.uptimeMillis();
		// x is the full width, the slider's right end; y is half its height.
		float x = seekBar.getWidth(), y = seekBar.getHeight() / 2f;
		// A down and an up at the same point, 50 ms apart.
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theMinimumWaveSliderSavesOnReleaseAndTheServiceUsesItsShownValue() {
		device.bind(1, 1, "next");
		device.startService();
		View slider = row(R.id.wave_frame, 0);
		// The default shows 27 ms.
		assertEquals("27 ms", ((TextView) slider.findViewById(R.id.tvValue)).getText().toString());

		// The right end shows 50 ms but stores 100 under min_wave_duration, and the explanation
		// text follows the shown value. A 30 ms wave, above the 27 ms default, is now too fast.
		tapEnd((SeekBar) slider.findViewById(R.id.seekbar));

		assertEquals("50 ms", ((TextView) slider.findViewById(R.id.tvValue)).getText().toString());
		assertTrue(((TextView) settings.findViewById(R.id.waveSettingsExplanation)).getText().toString().contains("more than 50 ms"));
		assertEquals(100, PreferenceManager.getDefaultSharedPreferences(device.app).getInt("min_wave_duration", 0));
		device.wave(30);
		assertEquals("Wave too fast", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionBoxesSaveAndTheServiceBoxStartsAndStopsIt() {
		// Option 0 is the service box: one click saves start_stop as false and stops the service
		// at once.
		option(0).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(device.app).getBoolean("start_stop", true));
		assertEquals(PA_Service.class.getName(), shadowOf(device.app).getNextStoppedService().getComponent().getClassName());

		// Options 1 and 2 are persistent and vibrate; one click each flips them from their
		// defaults, false and true.
		option(1).performClick();
		option(2).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(device.app).getBoolean("persistent", false));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(device.app).getBoolean("vibrate", true));
	}

	@Test
	public void workingWithTheScreenOffAsksFirst() {
		View wakeOnWave = option(4);
		// The wake-on-wave box stays hidden until screen_off is on.
		assertEquals(View.GONE, wakeOnWave.getVisibility());

		// Checking screen_off saves nothing until the confirmation dialog's positive button is
		// pressed; after that, wake-on-wave appears.
		option(3).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(device.app).getBoolean("screen_off", false));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle(0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(device.app).getBoolean("screen_off", false));
		assertEquals(View.VISIBLE, wakeOnWave.getVisibility());

		// Unchecking and checking again asks again; declining clears the box, saves false and
		// hides wake-on-wave.
		option(3).performClick();
		option(3).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Device.idle(0);
		assertFalse(option(3).isChecked());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(device.app).getBoolean("screen_off", true));
		assertEquals(View.GONE, wakeOnWave.getVisibility());
	}
}
