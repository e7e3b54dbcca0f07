// Stand-in for the TuSDK photo SDK's bitmap helper.
package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

public class BitmapHelper {

    /**
     * Decodes the photo's file, halving its size while it stays at least the given size. Null
     * when there is no photo.
     */
    public static Bitmap getBitmap(ImageSqlInfo info, boolean scale, TuSdkSize size) {
        if (info == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.path, options);
        options.inSampleSize = 1;
        while (scale && options.outWidth / (options.inSampleSize * 2) >= size.width
                && options.outHeight / (options.inSampleSize * 2) >= size.height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(info.path, options);
    }
}
