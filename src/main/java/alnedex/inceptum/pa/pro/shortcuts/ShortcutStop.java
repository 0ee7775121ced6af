package alnedex.inceptum.pa.pro.shortcuts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import alnedex.inceptum.pa.pro.R;

/**
 * Supplies the launcher with a "Stop PA" shortcut description as this activity's result.
 */
public class ShortcutStop extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//We need to create 2 intents. The Intent containing information about the short cut to be added to the
		//launcher, and the Intent which will be fired when the user presses the short cut
		
		//The setAction to fire when the user presses the shortcut (Within that action, the PA service
		//is stopped)
		Intent shortCutIntent = new Intent(ShortcutStop.this,ShortcutActions.class);
		shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Must equal stopAction in ShortcutActions.
		shortCutIntent.putExtra("action", 2);
		
		//Create the intent containing information about the shortcut
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortCutIntent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Stop PA");
        Parcelable icon = Intent.ShortcutIconResource.fromContext(ShortcutStop.this, R.mipmap.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // Action string of the launcher's shortcut install broadcast, set on the result intent.
        shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        
        // Sending shortcut info to the launcher
        setResult(RESULT_OK,shortcut);
        // Finishing here hands the result back to the launcher that started this activity.
        finish();
	}
}
