/*
 * Opens the TuSDK camera with a fixed set of options and acts as the camera fragment's delegate.
 * It also shows an interstitial ad after a capture. openCamera presents the camera modally through
 * the inherited component field, then starts loading an ad so one may be ready by the time a photo
 * is taken. When a photo is captured, the camera closes and the photo's path goes into a static
 * field of SCApplication. The ad is shown only while SCApplication.validated is false.
 */
package app.camera;

import android.app.Activity;

import com.pridalix.camera.client.R;
import com.pridalix.camera.client.SCApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class CameraLauncher extends ComponentHolder implements TuCameraFragment.TuCameraFragmentDelegate {

    /**
     * Stays null until the first loadAd call and is replaced by each later call; showAd checks for
     * null.
     */
    public InterstitialAd interstitialAd;

    /**
     * Builds a new interstitial and requests an ad; loading runs in the background, so the ad may
     * not be ready when this returns.
     */
    public final void loadAd(final Activity activity) {
        // ad part
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.ad_app_chaye));

        // Load ads into Interstitial Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(
                new AdListener() {
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int i) {
                    }

                    public void onAdClosed() {
                    }
                });

        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the ad only once it has finished loading; it returns false, showing nothing, if loadAd
     * was never called or the request has not completed.
     */
    public final boolean showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    public CameraLauncher() {
        super();
    }

    /**
     * Returns without opening anything for a null activity, or after the helper's alert when the
     * camera cannot be used.
     */
    public void openCamera(Activity activity) {
        if (activity == null) return;

        //判断是否有拍照权限
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) {
            return;
        }

        TuCameraOption cameraOption = new TuCameraOption();
        // 照片或视频自动保存到系统相册
        cameraOption.setSaveToAlbum(true);
        // 摄像头方向
        cameraOption.setAvPostion(CameraConfigs.CameraFacing.Front);
        // 是否启用滤镜功能
        cameraOption.setEnableFilters(true);
        // 是否优先显示滤镜视图
        cameraOption.setShowFilterDefault(true);
        // 是否启用滤镜配置功能
        cameraOption.setEnableFilterConfig(true);
        // 是否激活上次选中的滤镜
        cameraOption.setSaveLastFilter(true);
        // 自动选择默认滤镜分组
        cameraOption.setAutoSelectGroupDefaultFilter(true);
        // 显示或隐藏滤镜历史分组
        cameraOption.setEnableFiltersHistory(false);
        // 是否启用在线滤镜
        cameraOption.setEnableOnlineFilter(true);
        // 是否显示滤镜标题
        cameraOption.setDisplayFiltersSubtitles(true);
        // 是否允许使用声音按键拍照
        cameraOption.setEnableCaptureWithVolumeKeys(true);
        // 长按拍照事件
        cameraOption.setEnableLongTouchCapture(true);
        // 配置是否开启人脸识别
        cameraOption.enableFaceDetection = true;
        // 是否开启拍摄预览
        cameraOption.setEnablePreview(true);

        TuCameraFragment fragment = cameraOption.fragment();
        // The fragment reports captures and errors back to this object through the delegate
        // methods below.
        fragment.setDelegate(this);

        // Stored in the inherited field so the helper presenting the camera stays referenced after
        // this method returns.
        component = new TuSdkHelperComponent(activity);
        component.presentModalNavigationActivity(fragment, true);

        // The ad request starts only after the camera is presented; its result is used later by
        // onTuCameraFragmentCaptured.
        loadAd(activity);
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }

    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {

    }

    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult tuSdkResult) {
        fragment.hubDismissRightNow();

        // 退出相机并销毁
        fragment.dismissActivityWithAnim();

        TLog.d("onTuCameraFragmentCaptured: %s", tuSdkResult);

        // The latest photo's path is kept in a static field where other code can read it.
        SCApplication.lastPhotoPath = tuSdkResult.imageSqlInfo.path;

        // The returned flag is ignored, and if no ad has loaded yet, nothing is shown.
        if (!SCApplication.validated) {
            showAd();
        }
    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult tuSdkResult) {

        TLog.d("onTuCameraFragmentCapturedAsync: %s", tuSdkResult);

        // 返回 false，由相机内部继续处理拍摄结果
        return false;
    }
}
