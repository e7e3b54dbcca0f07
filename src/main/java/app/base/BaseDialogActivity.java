/*
 * Extends BaseActivity with helpers to make a window full screen, to start another screen by class
 * with or without one string extra, and to ask only for those of the camera and storage
 * permissions not yet granted.
 */
package app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Base of the full-screen screens: opens other screens and asks for the app's permissions.
 */
public class BaseDialogActivity extends BaseActivity {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void setupScreen(Activity activity) {
        // Passing FLAG_FULLSCREEN as both the value and the mask sets that one bit and leaves the
        // window's other flags as they are.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void launchScreen(Class<? extends Activity> screen) {
        startActivity(new Intent(this, screen));
    }

    public void launchScreenWithExtra(Class<? extends Activity> screen, String key, String value) {
        startActivity(new Intent(this, screen).putExtra(key, value));
    }

    /**
     * Asks for the permissions that aren't granted yet.
     */
    public void checkPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Granted permissions are skipped: with CAMERA already held, only the two storage
            // permissions are asked for, as HomeTest checks.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Nothing is requested when all three are held; 0 is the request code that a result
            // callback would receive.
            requestPermissions(missing.toArray(new String[0]), 0);
        }
    }
}
