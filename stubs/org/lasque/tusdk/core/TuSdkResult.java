// Stand-in for the TuSDK photo SDK's component result.
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.util.List;

public class TuSdkResult {
    /** The photos an album picked, newest first. */
    public List<ImageSqlInfo> images;
    /** The file a camera or an editor wrote. */
    public File imageFile;
    /** The photo picked, taken or edited. */
    public ImageSqlInfo imageSqlInfo;
}
