/*
 * Builds the three-tab pager, starts PA_Service unless the "start_stop" preference is off, asks
 * for device admin on demand and forwards activity results to the actions page. The pager adapter
 * is kept in a field because onActivityResult later reaches the actions fragment through it. That
 * fragment may not exist when a result arrives, hence the null check there.
 */
package alnedex.inceptum.pa.pro;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher screen: the actions, settings and info tabs. Starts the service when "start_stop" is on.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Kept after onCreate so results and callers can reach the actions and settings fragments the
	 * adapter holds.
	 */
	MainPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

		// Same key and default as the settings checkbox and the boot receiver.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("start_stop", true))
			startService(new Intent(this, PA_Service.class));
	}

	/**
	 * Asks for device admin, which LockScreenRunnable needs before it can lock.
	 */
	public void onLockScreenSelected() {

		ComponentName admin = new ComponentName(this, PA_Service.deviceAdminReceiver.class);
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

		// Asks only when the admin is not yet active, so once it is granted, choosing lock screen
		// again starts nothing.
		if (!devicePolicyManager.isAdminActive(admin)) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			startActivity(intent);
		}
	}

	/**
	 * The shortcut picker is started through this activity with request 113, so its result arrives
	 * here and is handed on to the actions page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// actionsFragment stays null until the pager has made that page; a result arriving before
		// then is not forwarded.
		if (pagerAdapter.actionsFragment != null)
			pagerAdapter.actionsFragment.onActivityResult(requestCode, resultCode, data);
	}
}
