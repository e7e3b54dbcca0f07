// Stand-in for the TuSDK photo SDK's camera settings.
package org.lasque.tusdk.core.utils.hardware;

public class CameraConfigs {
    public enum CameraFacing {
        Front, Back
    }
}
