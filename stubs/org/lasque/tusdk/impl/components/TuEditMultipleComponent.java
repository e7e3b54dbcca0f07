// Stand-in for the TuSDK photo SDK's image editor, which is a renderer: it applies no edit and
// writes the given image unchanged to a new JPEG file, which it hands back.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuEditMultipleComponent extends TuSdkComponent {
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    @Override
    public void showComponent() {
        Bitmap bitmap = image != null ? image : BitmapFactory.decodeFile(imageSqlInfo.path);
        TuSdkResult result = new TuSdkResult();
        try {
            result.imageFile = File.createTempFile("edit", ".jpg", activity.getCacheDir());
            try (FileOutputStream stream = new FileOutputStream(result.imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
            result.imageSqlInfo = new ImageSqlInfo();
            result.imageSqlInfo.path = result.imageFile.getPath();
            // The delegate runs before showComponent returns, unlike the SDK's editor, which
            // reports only after the user finishes editing on its screen.
            delegate.onComponentFinished(result, null, null);
        } catch (IOException e) {
            delegate.onComponentFinished(result, new Error(e), null);
        }
    }
}
