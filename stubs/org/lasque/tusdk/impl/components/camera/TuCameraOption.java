// Stand-in for the TuSDK photo SDK's camera settings: it keeps them and makes the camera fragment.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.utils.hardware.CameraConfigs;

public class TuCameraOption {
    public boolean enableFaceDetection;
    private boolean saveToAlbum;
    private CameraConfigs.CameraFacing avPostion = CameraConfigs.CameraFacing.Back;
    private boolean enableFilters, showFilterDefault, enableFilterConfig, saveLastFilter;
    private boolean autoSelectGroupDefaultFilter, enableFiltersHistory, enableOnlineFilter;
    private boolean displayFiltersSubtitles, enableCaptureWithVolumeKeys, enableLongTouchCapture;
    private boolean enablePreview;

    public void setSaveToAlbum(boolean value) { saveToAlbum = value; }
    public void setAvPostion(CameraConfigs.CameraFacing value) { avPostion = value; }
    public void setEnableFilters(boolean value) { enableFilters = value; }
    public void setShowFilterDefault(boolean value) { showFilterDefault = value; }
    public void setEnableFilterConfig(boolean value) { enableFilterConfig = value; }
    public void setSaveLastFilter(boolean value) { saveLastFilter = value; }
    public void setAutoSelectGroupDefaultFilter(boolean value) { autoSelectGroupDefaultFilter = value; }
    public void setEnableFiltersHistory(boolean value) { enableFiltersHistory = value; }
    public void setEnableOnlineFilter(boolean value) { enableOnlineFilter = value; }
    public void setDisplayFiltersSubtitles(boolean value) { displayFiltersSubtitles = value; }
    public void setEnableCaptureWithVolumeKeys(boolean value) { enableCaptureWithVolumeKeys = value; }
    public void setEnableLongTouchCapture(boolean value) { enableLongTouchCapture = value; }
    public void setEnablePreview(boolean value) { enablePreview = value; }

    /**
     * Only saveToAlbum reaches the fragment here; facing, filters, face detection and the capture
     * settings are stored but change nothing, whereas the SDK's camera applies them.
     */
    public TuCameraFragment fragment() {
        return new TuCameraFragment(saveToAlbum);
    }
}
