package alnedex.inceptum.pa.pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * Singleton holding state that must persist between calls: the camera kept open for the torch and
 * the rotation fields read by RotationChecker.
 */
public class DeviceController{
	private static DeviceController instance;
	/**
	 * Bound to the looper of the thread that first calls getInstance; rotation checks are posted
	 * and run on that thread.
	 */
	Handler handler = new Handler();
	
	Camera camera;
	int savedRotation;
	/**
	 * Number of 200 ms rechecks done so far; set back to 0 whenever the rotation is locked.
	 */
	int rotationChecks;
    
	private boolean ready = true;
	
	private DeviceController(){
		
	}
	
	/**
	 * Singleton access method
	 * @return DeviceController.instance
	 */
	public static DeviceController getInstance(){
		// Created on first use; later calls return the same object, so camera and rotation state
		// carry across calls.
		if(instance == null)
			instance = new DeviceController();
		
		return instance;
	}
	
	/**
	 * Checks if device is connected to any type of data source
	 * @return {Boolean} if device is connected to any data source.
	 */
	private boolean isNetworkConnected(Context context) {
		boolean b = false;
		
		// Any failure, including having no active network, leaves the result false.
		try{
			b = ((ConnectivityManager) context
			        .getSystemService(Context.CONNECTIVITY_SERVICE))
			        .getActiveNetworkInfo().isConnected();
		}
		catch(Exception e){}
		
		
		return b;

	}
	
	/**
	 * Used to toggle the wireless network on or off
	 * @param context
	 */
	public void toggleWifi(Context context)
	{
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); 
	    Log.w("wifi",""+wifiManager.isWifiEnabled());
		
	    wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
	    
	}

    /**
     * Toggles the devices mobile data on or off
     * @param context
     */
    public void toggleMobileData(Context context)
    {
       try
       {
          final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          // The mobile data setting itself, so a Wi-Fi connection doesn't read as data being on.
          boolean b = (Boolean) ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled").invoke(conman);
          
          // Reached by reflection; any failure is caught below, logged and shown in a toast.
          Method setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
          setMobileDataEnabledMethod.setAccessible(true);

          setMobileDataEnabledMethod.invoke(conman,!b);

          // b is the state before the call, so the toast reports the new state: enabled before means
          // it has just been disabled.
          Toast.makeText(context,"Mobile Data is " + (b ? "disabled" : "enabled"),Toast.LENGTH_SHORT).show();
       }
       catch(Exception e)
       {
           e.printStackTrace();
           Toast.makeText(context,"Mobile Data toggle failed!",Toast.LENGTH_SHORT).show();
       }
    }

	/**
	 * Toggles the devices auto rotate functionality to on or off
	 * @param context
	 */
	public void toggleAutoRotation(Context context)
	{
	    try
	    {
	        // A missing setting reads as 0, so the first toggle turns auto-rotation on.
	        if (Settings.System.getInt(context.getContentResolver(),
	                Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
	        {
	            Settings.System.putInt(context.getContentResolver(),
	                    Settings.System.ACCELEROMETER_ROTATION, 0);
	            Toast.makeText(context,"Auto-Rotation Disabled",Toast.LENGTH_SHORT).show();
	        }
	        else
	        {
	            Settings.System.putInt(context.getContentResolver(),
	                    Settings.System.ACCELEROMETER_ROTATION, 1);
	             Toast.makeText(context,"Auto-Rotation Enabled",Toast.LENGTH_SHORT).show();
	             
	        }
	    }
	    catch (Exception e)
	    {
	        Toast.makeText(context,"Auto-Rotation toggle failed!",Toast.LENGTH_SHORT).show();
	        e.printStackTrace();
	    }
	}

	/**
	 * Enables auto-rotation, then locks the screen at the next rotation the device takes
	 * @param context
	 */
	public void rotateScreen(Context context)
	{
	    final RotationChecker check = new RotationChecker(this,context);
	    // API 11 and up only.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	    {
	     try
	        {       
	      WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	      // Recorded before auto-rotation is enabled so RotationChecker can tell when the display
	      // has actually turned.
	      savedRotation = wm.getDefaultDisplay().getRotation();

	            Settings.System.putInt(context.getContentResolver(),
	                    Settings.System.ACCELEROMETER_ROTATION, 1);
	            // First check after 500 ms; RotationChecker reposts itself from there.
	            handler.postDelayed(check, 500);

	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            Toast.makeText(context,"Change screen orientation failed!",Toast.LENGTH_LONG).show();
	        }
	    }
	    else
	    {
	        Toast.makeText(context,"Change screen orientation requires Android 3.0 and up",Toast.LENGTH_LONG).show();
	    }
	}

	/**
	 * Toggles the existing flashlight on or off
	 * @param context
	 */
	public void toggleFlashlight(Context context)
	{
	    if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
	    	return;
	    // A null camera means the torch is off; a non-null one is held open with the torch lit
	    // until the next call.
	    if(camera == null)
        {
          try
          {
            camera = Camera.open();
            Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
          }
          // Thrown while another app holds the camera; the torch stays off and the camera closed.
          catch (RuntimeException e)
          {
            e.printStackTrace();
            if(camera != null)
                camera.release();
            camera = null;
            Toast.makeText(context,"Flashlight toggle failed!",Toast.LENGTH_SHORT).show();
          }
        }
	    else
	    {
	        camera.stopPreview();
	        camera.release();
	        // Cleared after release so the next call opens the camera again.
	        camera = null;
	    }
	}
	
	/**
	 * Skips the media player backwards a track
	 * @param c
	 */
	@SuppressLint("NewApi")
	public void sendPreviousTrack(Context c)
	{
	    // dispatchMediaKeyEvent needs API 19.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
	        return;
	    
	    AudioManager am = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
	    // Down is stamped one millisecond before up so the pair reads as a press, e.g. uptime 1000
	    // gives down at 999 and up at 1000.
	    long eventtime = SystemClock.uptimeMillis()-1;
	    
	    KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
	    am.dispatchMediaKeyEvent(downEvent);

	    KeyEvent upEvent = new KeyEvent(eventtime+1, eventtime+1, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);

	    am.dispatchMediaKeyEvent(upEvent);
	}

	/**
	 * Skips the media player forward a track
	 * @param c
	 */
	@SuppressLint("NewApi")
	public void sendNextTrack(Context c)
	{
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
	        return;
	    
	    AudioManager am = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
	    long eventtime = SystemClock.uptimeMillis()-1;
	    
	    KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
	    am.dispatchMediaKeyEvent(downEvent);

	    KeyEvent upEvent = new KeyEvent(eventtime+1, eventtime+1, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);

	    am.dispatchMediaKeyEvent(upEvent);
	}
	
	/**
	 * Used to simulate pressing the play/pause button on the devices inbuilt media player
	 * @param c
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public void sendPlayPause(Context c)
	{
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
	        return;
	    
	    AudioManager am = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
	    long eventtime = SystemClock.uptimeMillis()-1;
	    
	    KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
	    am.dispatchMediaKeyEvent(downEvent);

	    KeyEvent upEvent = new KeyEvent(eventtime+1, eventtime+1, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);

	    am.dispatchMediaKeyEvent(upEvent);
	}
}
