package alnedex.inceptum.pa.pro.shortcuts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import alnedex.inceptum.pa.pro.PA_Service;

/**
 * Activity launched by home-screen shortcuts. The int extra "action" selects 1 start, 2 stop or 3
 * toggle of PA_Service.
 */
public class ShortcutActions extends Activity{
	private final int startAction = 1;
	private final int stopAction = 2;
	private final int toggleAction = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Always disable the open/close activity animations
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		
		Bundle params = null;
		
		int action = 0;
		// Missing extras throw here; action stays 0, no case matches and the activity is not
		// finished.
		try{
		    params = getIntent().getExtras();

		    //Make sure that the 'action' key was included in the intent creation
		    if(params.containsKey("action"))
		        //Grab the action key and set it as the action to execute
		    	action = params.getInt("action", 0);
		}
		catch(Exception e){e.printStackTrace();}
		finally{
			switch(action){
			//Action - Start the PA service
			case startAction:
				// commit writes synchronously, so the "start_stop" flag is stored before the
				// service is started.
				PreferenceManager.getDefaultSharedPreferences(this)
		    							.edit()
		    							.putBoolean("start_stop", true)
		    							.commit();
				startService(new Intent(ShortcutActions.this,PA_Service.class));
				ShortcutActions.this.finish();
				break;

			//Action - Stop the PA service
			case stopAction:
				PreferenceManager.getDefaultSharedPreferences(this)
									.edit().putBoolean("start_stop", false)
									.commit();
				stopService(new Intent(ShortcutActions.this,PA_Service.class));
				ShortcutActions.this.finish();
				break;
			
			//Action - Start/Stop the PA service
			case toggleAction:
				// Toggle decides from the service's running flag, not from the stored preference.
				if(PA_Service.running){
					PreferenceManager.getDefaultSharedPreferences(this)
										.edit().putBoolean("start_stop", false)
										.commit();
					stopService(new Intent(ShortcutActions.this,PA_Service.class));
				}
				else {
					PreferenceManager.getDefaultSharedPreferences(this)
										.edit().putBoolean("start_stop", true)
										.commit();
					startService(new Intent(ShortcutActions.this,PA_Service.class));
				}
			    ShortcutActions.this.finish();
				break;
			}
		}
	}
}
