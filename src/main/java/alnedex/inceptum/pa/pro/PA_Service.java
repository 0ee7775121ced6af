/*
 * Runs in the background, turning proximity-sensor cover and uncover events into gestures and
 * running the matching GestureAction entries held by AppClass. A cover followed by an uncover
 * inside the wave window adds to waveCount. A cover also posts holdTask to run after
 * firstHoldDuration, and a release soon after a hold runs the type-2 actions for pendingCount.
 * onStartCommand loads settings and registers the call-state listener, the sensor and the screen
 * receiver; any preference change reloads settings, and onDestroy undoes the registrations. All
 * timing goes through one main-thread Handler, and package-visible fields such as waveCount,
 * pendingCount and lastHoldTime are visible to the helper runnables built in the constructor.
 */
package alnedex.inceptum.pa.pro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public class PA_Service extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener
{
    /**
     * True from onCreate to onDestroy. It is static so other components can check it without
     * binding, which onBind does not allow.
     */
    public static boolean running;
    /**
     * lastFarTime and lastNearTime hold the System.currentTimeMillis value of the latest uncover
     * and cover, and 0 marks a cleared timestamp.
     */
    private long lastFarTime;
    AppClass app;
    private long lastNearTime;
    private DeviceController controller;
    DevicePolicyManager devicePolicyManager;
    private SharedPreferences preferences;
    private SensorManager sensorManager;
    private TelephonyManager telephonyManager;
    PowerManager powerManager;
    /**
     * Both hold thresholds are milliseconds set by loadSettings. firstHoldDuration delays holdTask
     * after a cover, and nextHoldDuration bounds how soon after lastHoldTime a release still ends
     * a hold.
     */
    private int firstHoldDuration;
    int nextHoldDuration;
    private boolean handNear;
    private int maxWaveDuration;
    private int maxWaveTimeout;
    private int minWaveDuration;
    long lastHoldTime;
    Handler handler;
    ComponentName adminComponent;
    /**
     * Starts at 0, the value of TelephonyManager.CALL_STATE_IDLE, so gestures are accepted before
     * any call-state callback arrives.
     */
    int callState;
    int pendingCount;
    /**
     * Of the two action runners, only runWaveActions checks this flag; runHoldActions ignores it.
     */
    boolean enabled;
    private boolean persistent;
    private boolean vibrate;
    private boolean screenOff;
    private Vibrator vibrator;
    private boolean wakeOnWave;
    int waveCount;
    private int vibrationIntensity;
    protected BroadcastReceiver screenReceiver;
    private Runnable lockScreenTask;
    Runnable holdTask;
    private final PhoneStateListener phoneStateListener;
    private Runnable waveTimeoutTask;
    private Runnable wakeTask;

    static {
        PA_Service.running = false;
    }

    public PA_Service()
    {
        super();
        this.enabled = true;
        this.vibrate = true;
        this.screenOff = false;
        this.screenReceiver = new ServiceScreenReceiver(this);
        this.lockScreenTask = new LockScreenRunnable(this);
        this.holdTask = new PollRunnable(this);
        this.phoneStateListener = new CallStateListener(this);
        this.waveTimeoutTask = new ResetRunnable(this);
        this.wakeTask = new WakeUpRunnable(this);
    }

    private void loadSettings()
    {
        // Each setting is scaled into milliseconds as its slider shows it. The multiply comes
        // before the divide so integer division doesn't drop the fraction. At the default of 50:
        // min 50*45/100+5 = 27, wave max 450, timeout 800, hold 1750. A setting of 0 gives 5, 200,
        // 300 and 500. A setting of 100 gives 50, 700, 1300 and 3000. Vibration: 5 to 60, 32 at 50.
        this.minWaveDuration = this.preferences.getInt("min_wave_duration", 50) * 45 / 100 + 5;
        this.maxWaveDuration = this.preferences.getInt("man_wave_duration", 50) * 500 / 100 + 200;
        this.maxWaveTimeout = this.preferences.getInt("max_wave_timeout", 50) * 1000 / 100 + 300;
        this.firstHoldDuration = this.preferences.getInt("first_hold_duration", 50) * 2500 / 100 + 500;
        this.nextHoldDuration = this.preferences.getInt("next_hold_duration", 50) * 2500 / 100 + 500;
        this.vibrate = this.preferences.getBoolean("vibrate", true);
        this.persistent = this.preferences.getBoolean("persistent", false);
        this.screenOff = this.preferences.getBoolean("screen_off", false);
        this.wakeOnWave = this.preferences.getBoolean("wake_on_wave", false);
        this.vibrationIntensity = this.preferences.getInt("vibration_intensity", 50) * 55 / 100 + 5;
        // This is reapplied on every reload, so switching the persistent setting adds or removes
        // the notification at once.
        if(this.persistent) {
            this.startForegroundNotification();
        }
        else {
            this.stopForeground(true);
        }
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onAccuracyChanged(Sensor s, int i) {}

    public void onCreate()
    {
        super.onCreate();
        PA_Service.running = true;
        this.handler = new Handler();
        this.telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        this.powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        this.controller = DeviceController.getInstance();
        this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        this.app = (AppClass) this.getApplication();
    }

    public void onDestroy()
    {
        PA_Service.running = false;
        // Queued wave, hold and resume tasks must not run gesture actions after the service is gone.
        this.handler.removeCallbacksAndMessages(null);
        this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        // LISTEN_NONE stops the phone-state callbacks registered in onStartCommand.
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        try {
            this.sensorManager.unregisterListener(this);
        }
        catch(Exception e) {
        }

        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // as when the service is destroyed before onStartCommand runs; the catch ignores it.
        try {
            this.unregisterReceiver(this.screenReceiver);
        }
        catch(Exception e) {
        }

        super.onDestroy();
    }

    public void onSensorChanged(SensorEvent event)
    {
        // Gestures are ignored during a call. updateSensorListening uses the same test.
        if(this.callState != TelephonyManager.CALL_STATE_IDLE) {
            return;
        }

        // The buzz comes on every sensor change, cover and uncover alike, before any gesture test.
        if(this.vibrate) {
            this.vibrate();
        }

        // values[0] is the distance in centimetres. Many proximity sensors report only 0 or their
        // maximum range, so any reading under the maximum counts as near.
        float distance = event.values[0];
        // hand covers the proximity sensor
        if(distance < this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY).getMaximumRange() || distance < 1f) {
            this.handNear = true;
            this.lastNearTime = System.currentTimeMillis();
            // A cover within minWaveDuration of the last uncover is rejected: only the toast
            // shows, no hold is scheduled, and the wave count is left alone.
            if(this.lastNearTime - this.lastFarTime < this.minWaveDuration) {
                Toast.makeText(this.getBaseContext(), this.getResources().getString(R.string.wave_too_fast), Toast.LENGTH_SHORT).show();
            }
            else {
                // Hold timing is armed only when some type-2 action has a positive count. A
                // release before firstHoldDuration cancels holdTask.
                if(this.app.getMaxGestureCount() > 0) {
                    // Each hold counts from one, even after one held past the largest count.
                    this.pendingCount = 0;
                    this.handler.postDelayed(this.holdTask, this.firstHoldDuration);
                }
                else if(this.enabled) {
                }

                // A cover within maxWaveTimeout of the last uncover continues the chain,
                // cancelling the pending timeout so the count isn't closed mid-gesture; a later
                // cover restarts the count at 0. With defaults, an uncover at 1000 ms and a cover
                // at 1500 ms give a gap of 500, which is under 800, so the chain goes on.
                if(this.lastNearTime - this.lastFarTime < this.maxWaveTimeout) {
                    this.handler.removeCallbacks(this.waveTimeoutTask);
                }
                else {
                    this.waveCount = 0;
                }
            }
        }
        else {
            // Uncovering while the screen is on cancels a lockScreenTask still queued on the
            // handler.
            if(this.powerManager.isScreenOn()) {
                this.handler.removeCallbacks(this.lockScreenTask);
            }

            this.handNear = false;
            this.lastFarTime = System.currentTimeMillis();
            this.handler.removeCallbacks(this.holdTask);
            if(this.lastFarTime - this.lastNearTime < this.minWaveDuration) {
                Toast.makeText(this.getBaseContext(), this.getResources().getString(R.string.wave_too_fast), Toast.LENGTH_SHORT).show();
            }
            else if(this.lastFarTime - this.lastHoldTime < this.nextHoldDuration) {
                this.lastHoldTime = 0;
                this.runHoldActions(this.pendingCount);
                this.pendingCount = 0;
            }
            else {
                // A near time strictly between min and maxWaveDuration counts as one wave. With
                // defaults, 300 ms counts and 600 ms does not.
                if(this.lastFarTime - this.lastNearTime > this.minWaveDuration && this.lastFarTime - this.lastNearTime < this.maxWaveDuration) {
                    ++this.waveCount;
                    // With wakeOnWave set, each counted wave while the screen is off runs wakeTask
                    // directly on this thread.
                    if(!this.powerManager.isScreenOn() && this.wakeOnWave) {
                        this.wakeTask.run();
                    }

                    // The timeout is reposted after each wave at maxWaveTimeout + 100 ms, which is
                    // 900 ms by default. It therefore fires only once the hand has stayed away
                    // past the window in which a new cover would continue the chain.
                    this.handler.removeCallbacks(this.waveTimeoutTask);
                    this.handler.postDelayed(this.waveTimeoutTask, this.maxWaveTimeout + 100);
                }

                // Clearing lastNearTime makes an uncover without a fresh cover measure from 0,
                // which exceeds maxWaveDuration, so it never counts as a wave.
                this.lastNearTime = 0;
            }
        }
    }

    /**
     * AppClass.saveActions writes to these same default preferences, so editing the action list
     * also reloads every setting and re-checks the sensor.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        this.loadSettings();
        this.updateSensorListening();
    }

    @SuppressLint("Wakelock") public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Settings load before updateSensorListening so that its screenOff test sees the current
        // value.
        this.loadSettings();
        this.devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = new ComponentName(this, deviceAdminReceiver.class);
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        this.updateSensorListening();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(this.screenReceiver, filter);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs every type-1 action whose gestureCount equals vibratesNumber, in list order, and runs
     * none of them while enabled is false. The timestamps are cleared first so the next cover and
     * uncover are timed from scratch. With actions (type 1, count 2) and (type 1, count 3), a call
     * with 2 runs only the first.
     */
    void runWaveActions(int vibratesNumber)
    {
        this.lastFarTime = 0;
        this.lastNearTime = 0;
        ArrayList matching = new ArrayList();
        Iterator iterator = this.app.actions.iterator();
        while(true) {
            if(!(iterator.hasNext())) {
                break;
            }

            Object item = iterator.next();
            if((((GestureAction)item).getGestureType() != 1)) {
                continue;
            }

            if(((GestureAction)item).getGestureCount() != vibratesNumber) {
                continue;
            }

            matching.add(item);
        }

        for(iterator = matching.iterator(); iterator.hasNext(); ) {
            Object item = iterator.next();
            if(!this.enabled) {
                continue;
            }

            this.performAction(((GestureAction)item));
        }

    }

    /**
     * Any exception from ActionUtils becomes a long toast with appName appended, instead of
     * leaving the method.
     */
    private void launchApp(String appPackage, String appName)
    {
        try {
            ActionUtils.launchPackage(this, this.getPackageManager(), appPackage);
        }
        catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getBaseContext(), this.getResources().getString(R.string.failed_to_launch) + appName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * startForeground reuses one fixed notification id, so repeated calls from loadSettings
     * replace the notification rather than add another. Tapping it opens MainActivity in a new
     * task with notificationClicked set to true.
     */
    private void startForegroundNotification()
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notificationClicked", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        this.startForeground(545454, new Notification.Builder(this).setContentText(this.getString(R.string.notiftext)).setContentTitle(this.getString(R.string.pa_pro_service)).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).build());
    }

    /**
     * Uses the same matching as runWaveActions, but for type-2 actions and with no enabled check.
     * For example, runHoldActions(2) runs every (type 2, count 2) action.
     */
    private void runHoldActions(int vibratesNumber)
    {
        this.lastFarTime = 0;
        this.lastNearTime = 0;
        ArrayList matching = new ArrayList();
        Iterator iterator = this.app.actions.iterator();
        while(true) {
            if(!(iterator.hasNext())) {
                break;
            }

            Object item = iterator.next();
            if((((GestureAction)item).getGestureType() != 2)) {
                continue;
            }

            if(((GestureAction)item).getGestureCount() != vibratesNumber) {
                continue;
            }

            matching.add(item);
        }

        for(iterator = matching.iterator(); iterator.hasNext(); ) {
            Object item = iterator.next();
            this.performAction(((GestureAction)item));
        }

    }

    /**
     * The stored URI string goes to ActionUtils unchanged, and any exception becomes a toast
     * naming the shortcut.
     */
    private void launchShortcut(String shortcutIntentUri, String shortcutName)
    {
        try {
            ActionUtils.launchShortcutUri(this, shortcutIntentUri);
        }
        catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getBaseContext(), this.getResources().getString(R.string.failed_to_launch) + " " + shortcutName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * vibrationIntensity is passed as a duration in milliseconds, from 5 to 60, not as an
     * amplitude. The Vibrator is fetched on each call, and the field is cleared in finally.
     */
    final void vibrate()
    {
        if (this.getSystemService(Context.VIBRATOR_SERVICE) != null) {
            try {
                this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                this.vibrator.vibrate(this.vibrationIntensity);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.vibrator = null;
            }
        }
    }


    /**
     * Plays once, because the repeat index is -1: no delay, a buzz, a 50 ms gap, then a buzz. At
     * the default intensity of 32, the pattern is 0, 32, 50, 32 and lasts 114 ms.
     */
    final void vibratePattern()
    {
        if (this.getSystemService(Context.VIBRATOR_SERVICE) != null) {
            try {
                this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {0,this.vibrationIntensity , 50, this.vibrationIntensity};
                this.vibrator.vibrate(pattern, -1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.vibrator = null;
            }
        }
    }


    /**
     * The sensor stays on only while no call is active, and only while the screen is on or the
     * screen_off setting allows listening with the screen off.
     */
    final void updateSensorListening()
    {
        if(this.callState != TelephonyManager.CALL_STATE_IDLE) {
            this.sensorManager.unregisterListener(this);
        }
        else if(this.powerManager.isScreenOn() || this.screenOff) {
            this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
        }
        else {
            this.sensorManager.unregisterListener(this);
        }

    }

    /**
     * Matches actionCode exactly and case-sensitively; "off" and any unknown code do nothing.
     * Device toggles go through the DeviceController singleton, and lock_screen runs
     * lockScreenTask at once on the calling thread.
     */
    void performAction(GestureAction action)
    {
        String actionCode = action.getActionCode();
        if(actionCode.equals("off")) {
        }
        else if(actionCode.equals("lock_screen")) {
            this.lockScreenTask.run();
        }
        else if(actionCode.equals("auto_rotate")) {
            this.controller.toggleAutoRotation(this);
        }
        else if(actionCode.equals("rotate")) {
            this.controller.rotateScreen(this);
        }
        else if(actionCode.equals("launch_app")) {
            this.launchApp(action.getAppPackage(), action.getAppName());
        }
        else if(actionCode.equals("launch_shortcut")) {
            this.launchShortcut(action.getShortcutIntent(), action.getShortcutName());
        }
        else if(actionCode.equals("flashlight")) {
            this.controller.toggleFlashlight(this);
        }
        else if(actionCode.equals("next")) {
            this.controller.sendNextTrack(this);
        }
        else if(actionCode.equals("previous")) {
            this.controller.sendPreviousTrack(this);
        }
        else if(actionCode.equals("play/pause")) {
            this.controller.sendPlayPause(this);
        }
        else if(actionCode.equals("wifi")) {
            this.controller.toggleWifi(this);
        }
        else {
            if(!(actionCode.equals("data")))
                return;

            this.controller.toggleMobileData(this);
        }


    }

    /**
     * An empty DeviceAdminReceiver subclass, from which onStartCommand builds adminComponent.
     */
    public static class deviceAdminReceiver extends DeviceAdminReceiver
    {
        public deviceAdminReceiver()
        {
            super();
        }
    }
}
