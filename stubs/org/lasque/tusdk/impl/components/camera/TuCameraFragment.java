// Stand-in for the TuSDK photo SDK's camera screen. The camera is a device: once presented, this
// stand-in takes one plain frame in a later main-thread message, saves it to the photo folder when
// asked to, and hands it to its delegate.
package org.lasque.tusdk.impl.components.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.storage.BitmapSaver;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

public class TuCameraFragment extends TuFragment {

    public interface TuCameraFragmentDelegate {
        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        /** Answers false to let the camera go on to onTuCameraFragmentCaptured. */
        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);
    }

    private final boolean saveToAlbum;
    private TuCameraFragmentDelegate delegate;

    TuCameraFragment(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPresented(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                capture(activity);
            }
        });
    }

    private void capture(Activity activity) {
        Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        TuSdkResult result = new TuSdkResult();
        if (saveToAlbum) {
            result.imageSqlInfo = new ImageSqlInfo();
            result.imageSqlInfo.path = BitmapSaver.saveBitmap(frame, activity);
            result.imageFile = new File(result.imageSqlInfo.path);
        }
        if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }
}
