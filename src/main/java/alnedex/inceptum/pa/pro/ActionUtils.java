/*
 * Static helpers shared by the gesture actions: converting dp to pixels, translating between
 * action names and their numeric codes, and starting an app or a stored shortcut intent.
 * actionCodeOf and actionNameOf are inverses of each other for codes 1 to 10, so the two tables
 * must be changed together.
 */
package alnedex.inceptum.pa.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.net.URISyntaxException;

public class ActionUtils {

	public static boolean enabledFlag = true;
	public static String lastPackage = "", lastShortcut = "", sessionKey = "session";
	public static int firstId = 13, secondId = 14;

	/**
	 * Scales dp by densityDpi over the 160 dpi baseline and truncates, e.g. 5 dp at 480 dpi gives
	 * 15 px; a null context yields 0.
	 */
	public static int dpToPixels(float dp, Context context) {
		if(context == null) return 0;
		return (int) (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * dp);
	}

	/**
	 * Unknown names give 0, and a null name throws, as any string switch does.
	 */
	public static int actionCodeOf(String action) {

		int code = 0;
		switch (action) {
			case "launch_app":
				code = 1;
				break;

			case "launch_shortcut":
				code = 2;
				break;

			case "lock_screen":
				code = 3;
				break;

			case "auto_rotate":
				code = 4;
				break;

			case "rotate":
				code = 5;
				break;

			case "flashlight":
				code = 6;
				break;

			case "wifi":
				code = 7;
				break;

			case "play/pause":
				code = 8;
				break;

			case "next":
				code = 9;
				break;

			case "previous":
				code = 10;
				break;
		}

		return code;
	}

	/**
	 * Codes outside 1 to 10 give an empty string.
	 */
	public static String actionNameOf(int code) {

		String name = "";
		switch (code) {
			case 1:
				name = "launch_app";
				break;

			case 2:
				name = "launch_shortcut";
				break;

			case 3:
				name = "lock_screen";
				break;

			case 4:
				name = "auto_rotate";
				break;

			case 5:
				name = "rotate";
				break;

			case 6:
				name = "flashlight";
				break;

			case 7:
				name = "wifi";
				break;

			case 8:
				name = "play/pause";
				break;

			case 9:
				name = "next";
				break;

			case 10:
				name = "previous";
				break;
		}

		return name;
	}

	/**
	 * Returns true only when startActivity ran without throwing. A package with no launch intent,
	 * or a failed start, gives false. requestedPackage must not be null.
	 */
	public static boolean launchPackage(Context context, PackageManager packageManager, String requestedPackage) {

		Intent intent;

		//The phone package has no launch intent, open the dialer instead
		if (requestedPackage.equals("com.android.phone")) {

			intent = new Intent(Intent.ACTION_DIAL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		} else {

			intent = packageManager.getLaunchIntentForPackage(requestedPackage);
			if (intent != null)
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
									   Intent.FLAG_ACTIVITY_NEW_TASK |
									   Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		if (intent != null) {
			try {
				context.startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Expects the URI form produced by Intent.toUri(0), which is how ActionsFragment stores
	 * shortcuts; a malformed URI is logged and startActivity is skipped.
	 */
	public static boolean launchShortcutUri(Context context, String shortcutUri) {

		try {
			Intent launchIntent = Intent.parseUri(shortcutUri, 0);

			if (Intent.ACTION_CALL_PRIVILEGED.equals(launchIntent.getAction()))
				launchIntent.setAction(Intent.ACTION_CALL);

			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
										  Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(launchIntent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return false;
	}
}
