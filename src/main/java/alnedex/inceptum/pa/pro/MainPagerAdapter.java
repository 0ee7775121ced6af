/*
 * Supplies the three main pages and their titles: actions, settings and sensor info. The first two
 * fragments are cached in fields and reused, while the info page is built anew on each request.
 */
package alnedex.inceptum.pa.pro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

	final MainActivity activity;
	/**
	 * Cached so that repeated getItem calls for a position return the same instance.
	 */
	ActionsFragment actionsFragment;
	SettingsFragment settingsFragment;

	public MainPagerAdapter(MainActivity activity, FragmentManager fm) {

		super(fm);

		this.activity = activity;
	}

	@Override
	public int getCount() {

		// Must match the cases handled in getItem and getPageTitle.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		switch (position) {
			case 0:
				if(actionsFragment == null) actionsFragment = new ActionsFragment();
				fragment =  actionsFragment;
				break;

			case 1:
				if(settingsFragment == null) settingsFragment = SettingsFragment.newInstance();
				fragment =  settingsFragment;
				break;

			case 2:
				fragment = SensorInfoFragment.newInstance();
				break;

			// Positions outside 0 to 2 get a fresh, uncached ActionsFragment; getCount never asks
			// for them.
			default:
				return new ActionsFragment();
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		String title = null;

		switch (position) {
			case 0:
				title = activity.getString(R.string.actions);
				break;

			case 1:
				title = activity.getString(R.string.settings);
				break;

			case 2:
				title = activity.getString(R.string.info);
				break;
		}

		// Null for any position other than 0 to 2.
		return title;
	}
}
