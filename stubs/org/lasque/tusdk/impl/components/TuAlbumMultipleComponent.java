// Stand-in for the TuSDK photo SDK's album, with no screen of its own: it picks the newest photos
// of the device's photo folder, up to its maximum.
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import app.storage.BitmapSaver;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class TuAlbumMultipleComponent extends TuSdkComponent {
    private final int maxSelection;

    public TuAlbumMultipleComponent(Activity activity, TuSdkComponentDelegate delegate, int maxSelection) {
        super(activity, delegate);
        this.maxSelection = maxSelection;
    }

    @Override
    public void showComponent() {
        File[] files = new File(BitmapSaver.getDcimDirectory()).listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        TuSdkResult result = new TuSdkResult();
        result.images = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (result.images.size() < maxSelection
                    && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                ImageSqlInfo info = new ImageSqlInfo();
                info.path = file.getPath();
                result.images.add(info);
            }
        }
        if (!result.images.isEmpty()) {
            result.imageSqlInfo = result.images.get(0);
        }
        // The delegate runs inside showComponent, before it returns, unlike the SDK's album, which
        // reports only later, once the user has picked photos on its screen.
        delegate.onComponentFinished(result, null, null);
    }
}
