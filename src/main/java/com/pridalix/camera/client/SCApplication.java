/*
 * Holds app-wide state as static fields that screens and tests read and write directly; the values
 * last only as long as the process.
 */
package com.pridalix.camera.client;

import android.app.Application;

public class SCApplication extends Application {
    /**
     * Path of the last photo taken, edited or saved; the home screen shows it.
     */
    public static String lastPhotoPath;

    /**
     * Set only by a bought subscription; a validated user sees no interstitial ads.
     */
    public static boolean validated;
}
