/*
 * Launches the app under Robolectric and captures each of its three tabs. It first registers a
 * proximity sensor, then starts MainActivity from a launcher intent. If setup asked for
 * PA_Service, that service is built and started by hand. For each tab it selects the page, lays
 * out the window at 480x800, prints the visible texts of that page only and saves a PNG of the
 * whole window.
 */
package alnedex.inceptum.pa.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start command (see README): launches the app under Robolectric as Android would from the
 * launcher, starts the service it asks for, prints each tab's texts and writes target/tab-N.png.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The sensor is added to SensorManager before the activity is built, so a lookup for a
		// proximity sensor during setup finds one.
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sensor).setName("Proximity sensor");
		shadowOf(sensor).setMaximumRange(5f);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		// Robolectric only records startService calls, so the intent captured during setup is used
		// here to create and start the service; startCommand passes flags 0 and start id 1.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (service != null) {
			Robolectric.buildService(PA_Service.class, service).create().startCommand(0, 1);
			System.out.println("PA_Service started: " + PA_Service.running);
		}

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		View decor = activity.getWindow().getDecorView();
		for (int tab = 0; tab < 3; tab++) {
			pager.setCurrentItem(tab, false);
			// Idling the main looper runs anything the page switch posted before the window is
			// measured and drawn.
			shadowOf(Looper.getMainLooper()).idle();
			// The exact 480x800 size matches the bitmap below, so the drawing fills it.
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			System.out.println("== Tab " + pager.getAdapter().getPageTitle(tab));
			// ViewPager keeps neighbouring pages as children too; the page for tab N sits at left
			// N times the width, e.g. tab 2 at 960 when the width is 480.
			for (int i = 0; i < pager.getChildCount(); i++)
				if (pager.getChildAt(i).getLeft() == tab * pager.getWidth()) printTexts(pager.getChildAt(i));
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The path is relative to the working directory, and FileOutputStream throws if target
			// does not exist.
			File file = new File("target/tab-" + tab + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   picture: " + file.getAbsolutePath());
		}
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
