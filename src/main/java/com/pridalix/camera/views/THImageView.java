/*
 * An ImageView with only the code constructor, so it cannot be inflated from XML; CollageTest
 * finds collage cells by this type.
 */
package com.pridalix.camera.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * A collage cell, built in code.
 */
public class THImageView extends ImageView {

    public THImageView(Context context) {
        super(context);
    }
}
