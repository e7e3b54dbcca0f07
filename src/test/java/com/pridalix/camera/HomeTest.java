/*
 * Tests the home screen: permission requests, the last photo and the back button, camera capture
 * with and without a camera, the interstitial after a capture, the editor, and opening the shown
 * photo. Camera presence is set as a system feature of the package manager, and the width of the
 * shown bitmap tells which file home loaded.
 */
package com.pridalix.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;

import app.camera.CameraLauncher;
import app.storage.BitmapSaver;

import com.google.android.gms.ads.MobileAds;
import com.pridalix.camera.client.R;
import com.pridalix.camera.client.SCApplication;
import com.pridalix.camera.ui.PhotoBrowseActivity;
import com.pridalix.camera.ui.SCameraCallbackActivity;
import com.pridalix.camera.ui.SCameraHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private static void withCamera() {
        // Without this feature the device has no camera, which is the case
        // noCameraShowsAnAlertAndOpensNothing relies on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    private static int photoWidth(Activity home) {
        // Every case here expects half the file's width: 40 gives 20 and 60 gives 30.
        return shown(home.findViewById(R.id.img_photo)).getWidth();
    }

    @Test
    public void homeAsksForMissingPermissionsShowsTheLastPhotoAndBackClosesAll() throws Exception {
        // Only the camera is granted, so home must ask for just the two storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An earlier screen, still in ActivityStack, that back on home must also finish.
        Activity other = start(SCameraCallbackActivity.class);
        ActivityController<SCameraHomeActivity> controller =
                Robolectric.buildActivity(SCameraHomeActivity.class).setup();
        Activity home = controller.get();
        List<String> asked = Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), asked);
        // With no last photo, home shows home_center_img, checked by its top-left pixel.
        assertEquals(colorOf(R.mipmap.home_center_img), shown(home.findViewById(R.id.img_photo)).getPixel(0, 0));

        SCApplication.lastPhotoPath = photo("last.jpg", 40, 30, Color.RED, Color.RED, 1000);
        // Home picks up the new lastPhotoPath when it resumes.
        controller.pause().resume();
        assertEquals(20, photoWidth(home));

        home.onBackPressed();
        assertTrue(other.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void cameraCaptureLandsInThePhotoFolderAndOnHome() {
        withCamera();
        ActivityController<SCameraHomeActivity> controller =
                Robolectric.buildActivity(SCameraHomeActivity.class).setup();
        // With a camera present, the capture must land in the photo folder and set lastPhotoPath
        // once the looper has run.
        controller.get().findViewById(R.id.layout_camera).performClick();
        idle();
        File capture = new File(SCApplication.lastPhotoPath);
        assertEquals(new File(BitmapSaver.getDcimDirectory()), capture.getParentFile());
        assertTrue(capture.exists());
        controller.pause().resume();
        assertEquals(240, photoWidth(controller.get()));
    }

    @Test
    public void interstitialAfterCaptureOnlyForUnpaidUsers() {
        withCamera();
        MobileAds.fillForTests(true, false);
        Activity home = start(SCameraHomeActivity.class);
        CameraLauncher launcher = new CameraLauncher();
        // openCamera is called directly so the test can reach this launcher's interstitialAd.
        launcher.openCamera(home);
        idle();
        // For an unpaid user with fill on, the loaded ad is shown after the capture, so it is no
        // longer marked as loaded.
        assertFalse("the loaded interstitial was shown", launcher.interstitialAd.isLoaded());

        SCApplication.validated = true;
        launcher = new CameraLauncher();
        launcher.openCamera(home);
        idle();
        // A validated user's ad stays loaded because it is not shown.
        assertTrue(launcher.interstitialAd.isLoaded());
    }

    @Test
    public void noCameraShowsAnAlertAndOpensNothing() {
        Activity home = start(SCameraHomeActivity.class);
        // No camera feature is set here, so the tap must only raise an alert and write no file.
        home.findViewById(R.id.layout_camera).performClick();
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertNull(SCApplication.lastPhotoPath);
        assertEquals(0, new File(BitmapSaver.getDcimDirectory()).list().length);
    }

    @Test
    public void editedPhotoComesBackToHome() throws Exception {
        String picked = photo("picked.jpg", 60, 20, Color.BLUE, Color.BLUE, 1000);
        ActivityController<SCameraHomeActivity> controller =
                Robolectric.buildActivity(SCameraHomeActivity.class).setup();
        // The edit completes within the click and writes a new file instead of reusing the picked
        // one.
        controller.get().findViewById(R.id.layout_edit).performClick();
        assertNotEquals(picked, SCApplication.lastPhotoPath);
        assertTrue(new File(SCApplication.lastPhotoPath).exists());
        controller.pause().resume();
        assertEquals(30, photoWidth(controller.get()));
    }

    @Test
    public void tapOnThePhotoOpensItOnlyWhenThereIsOne() throws Exception {
        Activity home = start(SCameraHomeActivity.class);
        // With no last photo, the tap starts nothing.
        home.findViewById(R.id.img_photo).performClick();
        assertNull(nextScreen(home));

        SCApplication.lastPhotoPath = photo("last.jpg", 50, 30, Color.GREEN, Color.GREEN, 1000);
        home.findViewById(R.id.img_photo).performClick();
        // The started intent carries the path, and the browser shows the file at its 50 px width.
        Activity browse = startNext(home);
        assertTrue(browse instanceof PhotoBrowseActivity);
        assertEquals(50, shown(browse.findViewById(R.id.img_photo)).getWidth());
    }
}
