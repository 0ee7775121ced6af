/*
 * A throwaway activity that asks its window to turn the screen on, show over and dismiss the
 * keyguard, and keep the screen on, then finishes as soon as it starts.
 */
package alnedex.inceptum.pa.pro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

public class WakeUpActivity extends AppCompatActivity
{
    public WakeUpActivity()
    {
        super();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e("fff", "Wake up!");
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    protected void onStart()
    {
        super.onStart();
        // Finishing in onStart rather than in onCreate lets the window with its flags be created
        // first.
        this.finish();
    }
}
