/*
 * Home screen with four entry points: camera, editor, collage picker and a preview of the last
 * photo. onCreate calls checkPermissions before bindViews wires the clicks. onResume refreshes the
 * preview from SCApplication.lastPhotoPath every time the screen comes back, so a photo saved
 * elsewhere shows up with no extra calls. When no path is stored the preview shows a bundled
 * image, and tapping the preview opens PhotoBrowseActivity only when a path exists.
 */
package com.pridalix.camera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.ActivityStack;
import app.base.BaseDialogActivity;
import app.camera.AlbumCollagePicker;
import app.camera.CameraLauncher;
import app.camera.EditorLauncher;
import app.storage.StringUtils;

import com.pridalix.camera.client.R;
import com.pridalix.camera.client.SCApplication;

public class SCameraHomeActivity extends BaseDialogActivity {
    private ImageView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_scamera_home);
        BaseDialogActivity.setupScreen(this);
        checkPermissions();
        bindViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // ActivityStack.release() runs before the default back handling, which then finishes this
        // screen.
        ActivityStack.release();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("path ====== " + SCApplication.lastPhotoPath);
        // The preview reloads on every resume rather than once in onCreate, because the path can
        // change while other screens are on top.
        if (!StringUtils.isEmpty(SCApplication.lastPhotoPath)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Sampling by 2 halves both sides: a 4000x3000 photo decodes to 2000x1500, a quarter
            // of the pixels.
            opts.inSampleSize = 2;
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(SCApplication.lastPhotoPath, opts);
            // decodeFile returns null for a missing or unreadable file, and the view then keeps
            // whatever it showed before.
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            }
        } else {
            photoView.setImageResource(R.mipmap.home_center_img);
        }

    }

    private void bindViews() {
        photoView = findViewById(R.id.img_photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoBrowser();
            }
        });
        findViewById(R.id.layout_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });

        findViewById(R.id.layout_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCollage();
            }
        });

        findViewById(R.id.layout_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        new CameraLauncher().openCamera(this);
    }

    /**
     * 打开编辑器
     */
    private void openEditor() {
        new EditorLauncher().openEditor(this);
    }

    private void openPhotoBrowser() {
        // With no stored path the tap does nothing.
        if (StringUtils.isEmpty(SCApplication.lastPhotoPath)) return;
        // The path is passed under the extra key path.
        launchScreenWithExtra(PhotoBrowseActivity.class, "path", SCApplication.lastPhotoPath);
    }

    private void openCollage() {
        new AlbumCollagePicker().pickImagesForCollage(this);
    }

}
