/*
 * Base class for the Robolectric tests. Before each test it resets storage, the photo folder and
 * the shared static state. It also offers helpers to start screens, follow the intents they fire,
 * idle the main looper, write test photos and compare colours.
 */
package com.pridalix.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.storage.BitmapSaver;

import b.a.a.a.BillingStore;

import com.google.android.gms.ads.MobileAds;
import com.pridalix.camera.client.SCApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the app's tests: storage mounted as on a phone, an empty photo folder, and the
 * stand-ins back at their defaults (unpaid, no ad fill).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Before
    public void resetApp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] photos = new File(BitmapSaver.getDcimDirectory()).listFiles();
        for (File photo : photos) {
            photo.delete();
        }
        // Static fields outlive a test, so they are cleared here; otherwise one test's photo path
        // or paid state would carry into the next.
        SCApplication.lastPhotoPath = null;
        SCApplication.validated = false;
        // The billing answer and the ad fill are reset too, because tests such as
        // interstitialAfterCaptureOnlyForUnpaidUsers change them.
        BillingStore.answerPurchasesWith(1);
        MobileAds.fillForTests(false, false);
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup drives create, start, post-create, resume and visible, so the returned activity is
        // on screen with its layout set.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The next screen that the given one asked for, past its permission requests; or null. */
    private static Intent nextIntent(Activity from) {
        // Each call takes the next recorded intent off the queue, so later calls never see the
        // intents skipped or returned here.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Starts the screen that the given one asked for, as Android would. */
    protected static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = nextIntent(from);
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent on keeps its extras, such as the path that PhotoBrowseActivity reads.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The class name of the screen that the given one asked for, or null. */
    protected static String nextScreen(Activity from) {
        Intent next = nextIntent(from);
        // This consumes the intent, so a later startNext for the same request finds nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a JPEG to the photo folder: left half in one colour, right half in another. */
    protected static String photo(String name, int width, int height, int left, int right, long modified)
            throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the whole bitmap with the right colour, then paints the left half over it: for
        // width 200, x 0 to 99 get the left colour and x 100 to 199 the right.
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(bitmap).drawRect(0, 0, width / 2, height, paint);
        File file = new File(BitmapSaver.getDcimDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Lets a test decide which photo is newest: newest.jpg at 5000 is later than photo0 at
        // 1000.
        file.setLastModified(modified);
        return file.getPath();
    }

    protected static Bitmap shown(View imageView) {
        // Throws ClassCastException unless the view is an ImageView that holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    protected static int colorOf(int mipmap) {
        // Colour of the resource's top-left pixel, to compare with what a view shows by default.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), mipmap)
                .getPixel(0, 0);
    }

    /** Whether two colours match within JPEG's loss. */
    protected static boolean near(int expected, int actual) {
        // Each channel may differ by at most 11: red 255 read back as 246 passes, but 240 fails.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }
}
