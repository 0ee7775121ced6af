/*
 * Checks how AppClass.onCreate turns the JSON string stored under actionList in the default shared
 * preferences into its actions list.
 */
package alnedex.inceptum.pa.pro;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	/**
	 * commit writes the preference synchronously before onCreate runs again, so the reload sees
	 * this value.
	 */
	AppClass startWith(String actionList) {
		AppClass app = (AppClass) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("actionList", actionList).commit();
		app.onCreate();
		return app;
	}

	@Test
	public void storedActionsLoadAndAnEntryMissingAKeyIsLeftOut() {
		// The second entry lacks actionName and the other keys, so only the first should load.
		AppClass app = startWith("[{\"gestureType\":1,\"gestureCount\":2,\"actionCode\":\"next\",\"actionName\":\"Next track\","
				+ "\"actionDesc\":\"Wave #2\",\"appName\":\"\",\"shortcutName\":\"\"},"
				+ "{\"gestureType\":2,\"gestureCount\":1,\"actionCode\":\"wifi\"}]");

		assertEquals(1, app.actions.size());
		GestureAction action = (GestureAction) app.actions.get(0);
		assertEquals("next", action.getActionCode());
		assertEquals(2, action.getGestureCount());
	}

	@Test
	public void textThatCannotBeParsedLeavesTheListEmpty() {
		// Unparseable text must leave an empty list rather than throw.
		assertEquals(0, startWith("not json").actions.size());
	}
}
