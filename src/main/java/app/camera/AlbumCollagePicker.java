/*
 * Opens the TuSDK album picker for several images over the given activity, and when the user
 * finishes, passes the chosen images to the collage screen in an intent. The result comes back
 * later, through the delegate callback.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;

import com.pridalix.camera.ui.PictureCollageActivity;

import java.util.ArrayList;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class AlbumCollagePicker extends ComponentHolder {

    public void pickImagesForCollage(final Activity activity) {
        if (activity == null) return;
        // Pick up to 9 images; more than one opens the collage screen
        TuSdkComponent component = TuSdkGeeV1.albumMultipleCommponent(activity,new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
                // A pick of a single image, or of none, ends here and starts nothing.
                if (result.images != null && result.images.size() > 1) {
                    // The images are copied into an ArrayList because putExtra accepts that type
                    // as a Serializable; the collage screen reads it under the "images" key.
                    ArrayList<ImageSqlInfo> imageSqlInfoArrayList = new ArrayList<>();
                    for (ImageSqlInfo item : result.images) {
                        imageSqlInfoArrayList.add(item);
                    }
                    Intent intent = new Intent(activity, PictureCollageActivity.class);
                    intent.putExtra("images", imageSqlInfoArrayList);
                    activity.startActivity(intent);
                }
            }
        }, 9);
        // The picker is set to close itself on completion and is then shown; the delegate above
        // runs after the user finishes.
        component.setAutoDismissWhenCompleted(true).showComponent();
    }
}
