package alnedex.inceptum.pa.pro;

import android.os.Bundle;
import android.util.Log;

public class WakeUpActivity extends android.support.v7.app.AppCompatActivity
{
    public WakeUpActivity()
    {
        super();
    }

    /**
     * Adds window flags on create, then finishes in onStart, so the activity is visible only
     * briefly.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e("fff", "Wake up!");
        this.getWindow().addFlags(6815873);
    }

    protected void onStart()
    {
        super.onStart();
        this.finish();
    }
}
