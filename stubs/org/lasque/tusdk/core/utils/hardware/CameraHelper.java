// Stand-in for the TuSDK photo SDK's camera helper.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

public class CameraHelper {

    /** Shows an alert and answers true when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage("This device has no camera.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
