package alnedex.inceptum.pa.pro;

import android.app.admin.DeviceAdminReceiver;

/**
 * The component that adminComponent points to when the service deals with device policy.
 */
public class PA_Service$deviceAdminReceiver extends DeviceAdminReceiver
{
    public PA_Service$deviceAdminReceiver()
    {
        super();
    }
}
