/*
 * Polls the display rotation after auto-rotation has been turned on and locks the screen at the
 * first one that differs from the controller's savedRotation, or at the current one once retries
 * run out. It reads and writes the controller's savedRotation, rotationChecks and handler, so
 * savedRotation must be set before the first post.
 */
package alnedex.inceptum.pa.pro;

import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

class RotationChecker implements Runnable {
    final Context context;
    final DeviceController controller;

    RotationChecker(DeviceController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void run() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        // USER_ROTATION is written before auto-rotation is switched off, so the screen stays in
        // the new orientation.
        if (rotation != controller.savedRotation) {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.USER_ROTATION, rotation);
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            controller.rotationChecks = 0;
        } else if (controller.rotationChecks < 5) {
            controller.rotationChecks++;
            controller.handler.postDelayed(this, 200);
        } else {
            // Resetting rotationChecks lets the next call start counting from zero.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.USER_ROTATION, rotation);
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            controller.rotationChecks = 0;
        }
    }
}
