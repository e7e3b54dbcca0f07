// Stand-in for the TuSDK photo SDK's entry point: opens the album and editor stand-ins.
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuSdkGeeV1 {

    /** The album, picking one photo. */
    public static TuAlbumMultipleComponent albumMultipleCommponent(Activity activity,
            TuSdkComponent.TuSdkComponentDelegate delegate) {
        return albumMultipleCommponent(activity, delegate, 1);
    }

    /** The album, picking up to maxSelection photos. */
    public static TuAlbumMultipleComponent albumMultipleCommponent(Activity activity,
            TuSdkComponent.TuSdkComponentDelegate delegate, int maxSelection) {
        return new TuAlbumMultipleComponent(activity, delegate, maxSelection);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity,
            TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }
}
