/*
 * Drives the action editor through a launched MainActivity. The floating button and the cards open
 * the action dialog, and spinner choices are saved both as cards and as JSON under "actionList" in
 * the default preferences. The running service then performs the stored action on a wave. The
 * helpers open, select, press and card each idle the main looper afterwards, so work posted by a
 * click or a selection has run before the next assertion. AsyncTasks are made to run on the
 * calling thread, so the app and shortcut pickers have filled their lists when the test reads
 * them.
 */
package alnedex.inceptum.pa.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alnedex.inceptum.pa.pro.shortcuts.ShortcutActions;
import alnedex.inceptum.pa.pro.shortcuts.ShortcutStop;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

	/**
	 * Field initialisers run in textual order, so the sensor and clock setup is done before
	 * MainActivity is built on the next line.
	 */
	final Device device = new Device();
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	/**
	 * Read once after setup; every test that uses it relies on the pager having made the actions
	 * page by then.
	 */
	ActionsFragment fragment = activity.pagerAdapter.actionsFragment;

	@Before
	public void runTasksInPlace() {
		// Runs every AsyncTask inline, so picker lists are complete by the time the next line
		// runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	AlertDialog open(View view) {
		view.performClick();
		// Runs the work the click posted before the latest dialog is fetched.
		Device.idle(0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void select(AlertDialog dialog, int spinner, int position) {
		((Spinner) dialog.findViewById(spinner)).setSelection(position);
		Device.idle(0);
	}

	void press(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle(0);
	}

	View card(int position) {
		Device.idle(0);
		// Idles first so the list has laid out; findViewHolderForAdapterPosition returns null for
		// a position that has no bound view.
		return fragment.actionList.findViewHolderForAdapterPosition(position).itemView;
	}

	JSONArray stored() throws Exception {
		// Reads the list under the same key the app saves actions to.
		return new JSONArray(PreferenceManager.getDefaultSharedPreferences(device.app).getString("actionList", null));
	}

	@Test
	public void fabCreatesAnActionCard() throws Exception {
		AlertDialog dialog = open(activity.findViewById(R.id.fab));
		// Action position 4 is auto-rotate; the gesture and count positions are stored unchanged,
		// 1 and 2 here, and gesture type 1 is shown as "Wave".
		select(dialog, R.id.spinner_actions, 4);
		select(dialog, R.id.spinner_gestures, 1);
		select(dialog, R.id.spinner_count, 2);
		press(dialog);

		assertFalse(dialog.isShowing());
		assertEquals("Toggle auto-rotate", ((TextView) card(0).findViewById(R.id.action_title)).getText().toString());
		assertEquals("Wave #2", ((TextView) card(0).findViewById(R.id.action_desc)).getText().toString());
		assertEquals("auto_rotate", stored().getJSONObject(0).getString("actionCode"));
		assertEquals(1, stored().getJSONObject(0).getInt("gestureType"));
		assertEquals(2, stored().getJSONObject(0).getInt("gestureCount"));
	}

	@Test
	public void eachPleaseSelectCheckInItsOrderKeepsTheDialogOpen() {
		AlertDialog dialog = open(activity.findViewById(R.id.fab));
		// Each check fires only once the previous one passes: action, then gesture, then count,
		// then the app for action 1 or the shortcut for action 2.
		press(dialog);
		assertEquals("Please select an action", ShadowToast.getTextOfLatestToast());
		select(dialog, R.id.spinner_actions, 1);
		press(dialog);
		assertEquals("Please select a gesture", ShadowToast.getTextOfLatestToast());
		select(dialog, R.id.spinner_gestures, 2);
		press(dialog);
		assertEquals("Please select a gesture count", ShadowToast.getTextOfLatestToast());
		select(dialog, R.id.spinner_count, 1);
		press(dialog);
		assertEquals("Please select an app", ShadowToast.getTextOfLatestToast());
		// Switching the action to 2 replaces the app check with the shortcut check, while the
		// gesture and count choices stay.
		select(dialog, R.id.spinner_actions, 2);
		press(dialog);
		assertEquals("Please select a shortcut", ShadowToast.getTextOfLatestToast());

		// While any check fails, nothing is added and the dialog stays up for correction.
		assertTrue(dialog.isShowing());
		assertEquals(0, AppClass.getInstance().actions.size());
	}

	@Test
	public void tappingACardEditsItsStoredChoicesWithoutAdding() throws Exception {
		device.bind(1, 2, "next");
		fragment.actionList.getAdapter().notifyDataSetChanged();

		// The spinners open on the stored choices: "next" sits at action position 9, and gesture 1
		// and count 2 map directly to their positions.
		AlertDialog dialog = open(card(0));
		assertEquals(9, ((Spinner) dialog.findViewById(R.id.spinner_actions)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) dialog.findViewById(R.id.spinner_gestures)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinner_count)).getSelectedItemPosition());
		select(dialog, R.id.spinner_count, 3);
		press(dialog);

		assertEquals("Wave #3", ((TextView) card(0).findViewById(R.id.action_desc)).getText().toString());
		// Confirming an edit replaces the stored entry instead of appending, so the list still
		// holds one element.
		assertEquals(1, stored().length());
		assertEquals(3, stored().getJSONObject(0).getInt("gestureCount"));
	}

	@Test
	public void theDeleteButtonRemovesTheAction() throws Exception {
		device.bind(1, 2, "next");
		fragment.actionList.getAdapter().notifyDataSetChanged();

		card(0).findViewById(R.id.btn_delete).performClick();

		// Deleting updates both the adapter and the saved JSON at once, with no confirmation step.
		assertEquals(0, fragment.actionList.getAdapter().getItemCount());
		assertEquals(0, stored().length());
	}

	@Test
	public void aPickedAppIsStoredByPackageAndLaunchedByTheService() throws Exception {
		// Installed in reverse alphabetical order, so the label check below shows that the picker
		// sorts.
		device.install("com.example.zeta", "Zeta Player");
		device.install("com.example.alpha", "Alpha Notes");
		AlertDialog dialog = open(activity.findViewById(R.id.fab));
		select(dialog, R.id.spinner_actions, 1);
		select(dialog, R.id.spinner_gestures, 1);
		select(dialog, R.id.spinner_count, 1);

		AlertDialog picker = open(dialog.findViewById(R.id.tv_choose_app));
		RecyclerView apps = (RecyclerView) picker.findViewById(R.id.rv);
		Device.idle(0);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < apps.getAdapter().getItemCount(); i++)
			labels.add(((TextView) apps.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
		// Sorted by label, and the list also contains this app itself under the label PA Pro.
		assertEquals(List.of("Alpha Notes", "PA Pro", "Zeta Player"), labels);
		apps.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertEquals("Alpha Notes", ((TextView) dialog.findViewById(R.id.tv_choose_app)).getText().toString());
		press(dialog);

		assertEquals("Launch app: Alpha Notes", ((TextView) card(0).findViewById(R.id.action_title)).getText().toString());
		assertEquals("com.example.alpha", stored().getJSONObject(0).getString("appPackage"));
		// A 300 ms wave followed by 1 s of idling runs the wave x1 action, which starts the chosen
		// package.
		device.startService();
		device.wave(300);
		Device.idle(1000);
		assertEquals("com.example.alpha", shadowOf(device.app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void aPickedShortcutComesBackThroughTheActivityAndIsLaunchedByTheService() throws Exception {
		AlertDialog dialog = open(activity.findViewById(R.id.fab));
		select(dialog, R.id.spinner_actions, 2);
		select(dialog, R.id.spinner_gestures, 1);
		select(dialog, R.id.spinner_count, 1);

		AlertDialog picker = open(dialog.findViewById(R.id.tv_choose_shortcut));
		RecyclerView providers = (RecyclerView) picker.findViewById(R.id.rv);
		Device.idle(0);
		// Position 0 of the provider list is this app's own Stop PA shortcut.
		View stopProvider = providers.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Stop PA", ((TextView) stopProvider.findViewById(R.id.tvName)).getText().toString());
		stopProvider.performClick();
		// The picker starts the provider through the activity with request 113. ShortcutStop is
		// then built from that intent to get the result it returns, and that result is delivered
		// to the activity, which hands it on to the actions fragment.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(113, request.requestCode);
		Intent shortcut = shadowOf(Robolectric.buildActivity(ShortcutStop.class, request.intent).create().get()).getResultIntent();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shortcut);
		assertEquals("Stop PA", ((TextView) dialog.findViewById(R.id.tv_choose_shortcut)).getText().toString());
		press(dialog);

		assertEquals("Stop PA", stored().getJSONObject(0).getString("shortcutName"));
		device.startService();
		device.wave(300);
		Device.idle(1000);
		Intent launched = shadowOf(device.app).getNextStartedActivity();
		assertEquals(ShortcutActions.class.getName(), launched.getComponent().getClassName());
		// The stored shortcut intent opens ShortcutActions with action extra 2.
		assertEquals(2, launched.getIntExtra("action", 0));
	}

	@Test
	public void choosingLockScreenAsksForDeviceAdmin() {
		AlertDialog dialog = open(activity.findViewById(R.id.fab));
		// Selecting action position 3 (lock screen) sends the admin request as soon as the spinner
		// changes, before the dialog is confirmed.
		select(dialog, R.id.spinner_actions, 3);

		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(new ComponentName(activity, PA_Service.deviceAdminReceiver.class), request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
	}
}
