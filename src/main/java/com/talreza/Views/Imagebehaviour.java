package com.talreza.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talreza.R;

/**
 * CoordinatorLayout behavior that, when built, reads the image width and horizontal margin
 * dimensions from resources into fields, as pixel values.
 */
public class Imagebehaviour extends CoordinatorLayout.Behavior {

    private float horizontalMargin;
    private float imageWidth;
    private final Context context;

    /**
     * CoordinatorLayout calls this two-argument constructor when the behavior is named in a layout
     * XML attribute.
     */
    public Imagebehaviour(Context context, AttributeSet attrs) {
        this.context = context;
        initDimensions();
        horizontalMargin = context.getResources().getDimension(R.dimen.activity_horizontal_margin);
    }

    private void initImageWidth() {
        this.imageWidth = context.getResources().getDimension(R.dimen.image_width);
    }
    private void initDimensions() {
        initImageWidth();
    }

}
