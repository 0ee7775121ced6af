/*
 * Starts PA_Service and shows a long toast for any broadcast it receives, unless the "start_stop"
 * preference is false; a missing preference counts as true.
 */
package alnedex.inceptum.pa.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class MyBroadcastReceiver extends BroadcastReceiver
{
    public MyBroadcastReceiver()
    {
        super();
    }

    public void onReceive(Context context, Intent intent)
    {
        // Calling startService on a service that is already running only delivers onStartCommand
        // again.
        if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("start_stop", true)) {
            context.startService(new Intent(context, PA_Service.class));
            Toast.makeText(context, context.getString(R.string.service_started), Toast.LENGTH_LONG).show();
        }
    }
}
