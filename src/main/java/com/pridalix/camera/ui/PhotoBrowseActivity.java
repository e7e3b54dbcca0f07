/*
 * Decodes the file named by the path extra at full size on the main thread and shows it in
 * img_photo; HomeTest expects the shown bitmap to keep the file's width.
 */
package com.pridalix.camera.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import app.base.BaseActivity;

import com.pridalix.camera.client.R;

/**
 * Shows the photo at the "path" extra.
 */
public class PhotoBrowseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_photo_browse);
        ImageView photoView = findViewById(R.id.img_photo);
        photoView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
