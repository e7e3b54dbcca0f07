/*
 * Saves bitmaps, or a snapshot of a view, as full-quality JPEG files in the external storage DCIM
 * folder and asks the media scanner to index them. saveView takes the view's drawing cache and
 * hands it to saveBitmap. saveBitmap finds the folder through getDcimDirectory and returns the
 * saved file's path, or null if writing fails.
 */
package app.storage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    /**
     * Returns the lowercase dcim folder if it exists, or else the uppercase DCIM folder, creating
     * it if needed; an empty string means storage is not mounted or the folder could not be made.
     */
    public static String getDcimDirectory() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }

        String dir = Environment.getExternalStorageDirectory().getPath() + "/dcim/";
        if(new File(dir).exists()) return dir;

        dir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        File dcimDirectory = new File(dir);
        if(dcimDirectory.exists()) return dir;
        if(!dcimDirectory.mkdirs()) return "";

        return dir;
    }

    public static String saveBitmap(Bitmap bitmap, Activity activity) {
        File dcimDirectory = new File (getDcimDirectory());
        if(!dcimDirectory.exists()) {
            dcimDirectory.mkdir();
        }
        // The file is named after the current millisecond count, with a .jpg suffix.
        String fileName = System.currentTimeMillis()+".jpg";

        File file = new File(dcimDirectory, fileName);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // Asks the media scanner to index the saved image so it appears in the gallery.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Nothing was written, so there is no path to give.
        return null;
    }

    public static String saveView(View view, Activity activity) {
        // The cache must be enabled before getDrawingCache returns a bitmap; after the save it is
        // turned off and destroyed to release it.
        view.setDrawingCacheEnabled(true);
        String path = saveBitmap(view.getDrawingCache(), activity);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return path;
    }
}
