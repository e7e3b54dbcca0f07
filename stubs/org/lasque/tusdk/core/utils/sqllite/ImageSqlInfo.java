// Stand-in for the TuSDK photo SDK's album entry: a photo's file.
package org.lasque.tusdk.core.utils.sqllite;

import java.io.Serializable;

public class ImageSqlInfo implements Serializable {
    public String path;
}
