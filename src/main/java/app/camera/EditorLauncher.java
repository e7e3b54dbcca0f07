/*
 * Chains two editor components. The album picker opens first, and its result's imageSqlInfo goes
 * to the edit component. When editing finishes, the edited file's path is stored in
 * SCApplication.lastPhotoPath for the home screen to show.
 */
package app.camera;

import android.app.Activity;

import com.pridalix.camera.client.SCApplication;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * Picks one photo from the album and opens it in the editor; the edited photo's path is kept like
 * a camera capture's.
 */
public class EditorLauncher extends ComponentHolder {

    public void openEditor(final Activity activity) {
        // A null activity returns at once and nothing is shown.
        if (activity == null) return;
        TuSdkGeeV1.albumMultipleCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
                // When the album closes without a pick there is no image info, so the editor is
                // not opened.
                if (result.imageSqlInfo == null) return;
                TuSdkGeeV1.editMultipleCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                        TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
                        // This is written whether or not home is visible; HomeTest sees the new
                        // path after pausing and resuming home.
                        SCApplication.lastPhotoPath = result.imageSqlInfo.path;
                    }
                }).setImageSqlInfo(result.imageSqlInfo)
                        .setAutoDismissWhenCompleted(true)
                        .showComponent();
            }
        }).setAutoDismissWhenCompleted(true).showComponent();
    }
}
