/*
 * Plain holder for a picked photo together with its bitmap.
 */
package app.model;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

/**
 * A picked photo and its decoded bitmap; index is the collage cell that shows it.
 */
public class CollageImage {
    public ImageSqlInfo sqlInfo;
    public Bitmap bitmap;
    /**
     * The constructor does not set it, so it stays 0, the first cell, until assigned.
     */
    public int index;

    public CollageImage(ImageSqlInfo sqlInfo, Bitmap bitmap) {
        this.sqlInfo = sqlInfo;
        this.bitmap = bitmap;
    }
}
